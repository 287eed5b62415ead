package unnamed;

/** Shared empty arrays. */
public final class Empty {
	/**
	 * A zero-length array cannot change, so one instance serves all callers.
	 */
	public static final Handle[] NO_HANDLES = new Handle[0];

	private Empty() {
	}
}
