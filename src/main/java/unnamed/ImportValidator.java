package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Checks the paths given for an import. */
final class ImportValidator {

	private ImportValidator() {
	}

	/** Whether the path names a readable file; an I/O error when it cannot be told. */
	static boolean isValidPath(String text) throws IOException {
		// Paths.get throws InvalidPathException for text that cannot be a path; it is not caught
		// here.
		Path path = Paths.get(text);
		// A missing path is simply not valid, while an existing path that is not a regular file,
		// such as a folder, is an error.
		if (!Files.exists(path))
			return false;
		if (!Files.isRegularFile(path))
			throw new IOException(path + " is not a file");
		return Files.isReadable(path);
	}
}
