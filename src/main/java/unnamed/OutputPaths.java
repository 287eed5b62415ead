package unnamed;

import java.io.File;

/** Where a project keeps its files. */
public final class OutputPaths {

	private OutputPaths() {
	}

	/**
	 * The project descriptor file of the project folder (a file is taken as the descriptor itself).
	 * @param create make the folder when it does not exist yet
	 */
	public static File resolveFile(File directory, boolean create) {
		// An existing file is returned as it is, even when create is set.
		if (directory.isFile())
			return directory;
		// The folder is made only when create is set; otherwise the result may name a file in a
		// folder that does not exist.
		if (create && !directory.isDirectory())
			directory.mkdirs();
		return new File(directory, EntryFilter.FILE_NAME);
	}
}
