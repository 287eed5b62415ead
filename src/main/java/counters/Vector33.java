package counters;

/**
 * Guard values left by the renaming tool (not a vector): read back as kept; the plugin loader's normal
 * path does not depend on them.
 */
public final class Vector33 {

	/**
	 * Static, so shared by every caller; starts at 0.
	 */
	private static int level;

	private Vector33() {
	}

	public static int state() {
		// Always 0.
		return 0;
	}

	public static int level() {
		return level;
	}

	public static void setLevel(int value) {
		level = value;
	}
}
