package unnamed;

import java.nio.file.Path;

/** Tests on paths. */
final class PathChecks {

	private PathChecks() {
	}

	/** Whether there is no path, or an empty one. */
	static boolean isEmpty(Path path) {
		// Null is tested first, so toString is never called on it.
		return path == null || path.toString().isEmpty();
	}
}
