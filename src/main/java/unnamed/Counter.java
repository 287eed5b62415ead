package unnamed;

/**
 * The guard counter that the renaming tool left in the code. Each read gives the value under which its
 * caller takes its normal path; what is written is kept and changes no read.
 */
public final class Counter {

	/**
	 * Written by the setters, but read by no method.
	 */
	private static int written;

	private Counter() {
	}

	public static int get() {
		// Reads give fixed values, 1 or 0, whatever was written.
		return 1;
	}

	public static void set(int value) {
		written = value;
	}

	public static int pending() {
		return 0;
	}

	public static int getFlag() {
		return 0;
	}

	public static int flag() {
		return 0;
	}

	public static int getState() {
		return 1;
	}

	public static int next() {
		return 0;
	}

	public static int compilationEnabled() {
		return 0;
	}

	public static int value() {
		return 1;
	}

	public static int current() {
		return 1;
	}

	public static int getValue() {
		return 1;
	}

	public static void setValue(int value) {
		written = value;
	}

	public static int getCount() {
		return 1;
	}

	public static void setCount(int value) {
		written = value;
	}

	public static int getCounter() {
		return 1;
	}

	public static void setCounter(int value) {
		written = value;
	}

	public static int count() {
		return 1;
	}

	public static int getPending() {
		return 0;
	}

	/** 0: its callers (BasePanel, SearchFieldPanel) set no guard state on the normal path. */
	public static int getMode() {
		return 0;
	}

	public static int getLevel() {
		return 1;
	}
}
