package unnamed;

/** The limit setting of the view. */
public final class LimitOptions {

	/**
	 * One value for the whole program; 0 until set.
	 */
	public static int value;

	private LimitOptions() {
	}
}
