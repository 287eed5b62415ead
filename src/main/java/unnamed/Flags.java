package unnamed;

/** Guard flags that the renaming tool left in the code: none are set, the value of the normal path. */
final class Flags {

	private Flags() {
	}

	static int[] current() {
		// Callers get null, not an empty array.
		return null;
	}
}
