package unnamed;

/**
 * A guard flag the renaming tool left in the code. Each read gives the value under which its caller takes
 * its normal path; what is written is kept and changes no read.
 */
final class StateFlag {

	private static boolean written;

	private StateFlag() {
	}

	static boolean isSet() {
		// Always false, whatever set was given; a written value is never read back.
		return false;
	}

	static void set(boolean value) {
		written = value;
	}
}
