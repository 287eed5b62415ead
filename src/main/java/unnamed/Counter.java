package unnamed;

/**
 * The guard counter that the renaming tool left in the code. Each read gives the value under which its
 * caller takes its normal path; what is written is kept and changes no read.
 */
public final class Counter {

	private static int written;

	private Counter() {
	}

	public static int get() {
		return 1;
	}

	public static void set(int value) {
		written = value;
	}

	public static int pending() {
		return 0;
	}
}
