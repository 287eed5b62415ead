package unnamed;

/** Two int settings, one for each boolean key. */
public final class ValuePair {

	/**
	 * Static, so one pair is shared by the whole program; both values start at 0.
	 */
	private static int whenFalse;
	private static int whenTrue;

	private ValuePair() {
	}

	public static int get(boolean key) {
		return key ? whenTrue : whenFalse;
	}

	public static void set(boolean key, int value) {
		if (key) {
			whenTrue = value;
		}
		else {
			whenFalse = value;
		}
	}
}
