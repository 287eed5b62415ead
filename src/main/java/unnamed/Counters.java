package unnamed;

/** Guard counter that the renaming tool left in the code: what is written is kept and read back. */
final class Counters {

	/**
	 * get and getCount read this same value, and both setters write it.
	 */
	private static int value;

	private Counters() {
	}

	static int get() {
		return value;
	}

	static void set(int newValue) {
		value = newValue;
	}

	static int getCount() {
		return value;
	}

	static void setCount(int newValue) {
		value = newValue;
	}
}
