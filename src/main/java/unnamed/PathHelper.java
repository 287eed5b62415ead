package unnamed;

import java.nio.file.Path;

/** Helpers on paths. */
public final class PathHelper {

	private PathHelper() {
	}

	/** True for no path or an empty one. */
	public static boolean isEmpty(Path path) {
		// Null is tested first, so toString is never called on it.
		return path == null || path.toString().isEmpty();
	}
}
