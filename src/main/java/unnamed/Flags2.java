package unnamed;

/** Guard flags that the renaming tool left in the code; what is set is kept and changes no path. */
final class Flags2 {

	private static int[] flags;

	private Flags2() {
	}

	static void setFlags(int[] value) {
		// The array is kept as given, not copied.
		flags = value;
	}
}
