package unnamed;

/** The record a shape was created from. */
public class Info {
	/**
	 * The id is set once at construction and has no setter.
	 */
	private final long id;

	public Info(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}
}
