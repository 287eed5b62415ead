package unnamed;

/** Guard values the renaming tool left; a non-null value keeps the callers on their normal path. */
public final class FileLocator {

	/**
	 * This is one shared empty array and never null; every caller gets the same instance.
	 */
	private static final int[] flags = new int[0];

	private FileLocator() {
	}

	public static int[] getFlags() {
		return flags;
	}
}
