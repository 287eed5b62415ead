/*
 * An import option titled by its name; get casts it to a type, or gives null.
 */
package unnamed;

public interface ImportOption {
	String name();

	default String getTitle() {
		return name();
	}

	default <T> T get(Class<T> type) {
		return type.isInstance(this) ? type.cast(this) : null;
	}
}
