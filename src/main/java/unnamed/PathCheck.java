package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/** Checks paths taken from settings. */
public final class PathCheck {

	private PathCheck() {
	}

	/** A path that names no existing folder (or none at all). */
	public static boolean isInvalid(Path path) {
		// Null is tested first, and an empty path counts as invalid whatever the folder test says.
		return path == null || path.toString().isEmpty() || !Files.isDirectory(path);
	}
}
