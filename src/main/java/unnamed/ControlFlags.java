package unnamed;

/** Guard flags that the renaming tool left in the code: none are set, the value of the normal path. */
final class ControlFlags {

	/**
	 * Only stored; get never returns it.
	 */
	private static String[] written;

	private ControlFlags() {
	}

	static String[] get() {
		// Always null, whatever set stored.
		return null;
	}

	/** Not 0: the value of the normal path. */
	static int getValue() {
		return 1;
	}

	static void set(String[] flags) {
		written = flags;
	}
}
