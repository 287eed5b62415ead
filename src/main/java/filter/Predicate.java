package filter;

/** Decides which values of a loaded dataset are kept. */
public interface Predicate {

	/**
	 * True to keep the value.
	 */
	boolean test(Object value);
}
