package unnamed;

/** Guard state the renaming tool left in the code: flags() is null, under which its callers take their normal path. */
final class SystemInfo {

	private SystemInfo() {
	}

	static int[] flags() {
		// Never returns an array; a caller indexing it without a null check throws.
		return null;
	}
}
