package unnamed;

/** The developers' mode, switched on by a start option. */
public final class DevelopmentMode {

	/**
	 * volatile, so a value set at start is seen by every thread.
	 */
	private static volatile boolean active;

	private DevelopmentMode() {
	}

	public static void setActive(boolean on) {
		active = on;
	}
}
