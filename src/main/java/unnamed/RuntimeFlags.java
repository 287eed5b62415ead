package unnamed;

/**
 * Guard state the renaming tool left in the code. Each read gives the value under which its caller takes
 * its normal path; what is written is kept and changes no read.
 */
final class RuntimeFlags {

	/**
	 * Only setCounter writes this and only getCounter reads it; isActive and getMode ignore it.
	 */
	private static int counter;

	private RuntimeFlags() {
	}

	static boolean isActive() {
		return false;
	}

	static int getMode() {
		return 0;
	}

	static int getCounter() {
		return counter;
	}

	static void setCounter(int value) {
		counter = value;
	}
}
