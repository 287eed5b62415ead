package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/** File helpers: texts, lock files, folders and the default paths. */
public final class Defaults {

	public static final Path EMPTY_PATH = Paths.get("");
	public static final Path DEFAULT_PATH = Paths.get(System.getProperty("user.home"));
	/**
	 * The same path as DEFAULT_PATH under a second name.
	 */
	public static final Path defaultPath = DEFAULT_PATH;

	private Defaults() {
	}

	/** The text of the file, without leading and trailing blanks. */
	public static String readText(Path file) throws IOException {
		// trim drops every leading and trailing character up to U+0020, trailing line breaks
		// included.
		return Files.readString(file, StandardCharsets.UTF_8).trim();
	}

	/** Creates the lock file of this process (holding its id); false when it could not be made. */
	public static boolean createLockFile(File file) {
		try {
			// The absolute form is needed: a bare name such as "app.lock" has no parent, and
			// createDirectories would get null.
			Files.createDirectories(file.toPath().toAbsolutePath().getParent());
			// An existing lock file is overwritten. Its text is the process id in decimal.
			Files.writeString(file.toPath(), String.valueOf(ProcessHandle.current().pid()), StandardCharsets.UTF_8);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** The files of the folder (and its sub-folders when {@code deep}) of the given kind. */
	public static List<File> findFiles(File directory, FileItem kind, boolean deep) {
		List<File> found = new ArrayList<>();
		// listFiles gives null for a missing folder, a plain file or a read error, and all of
		// these yield an empty list.
		File[] files = directory == null ? null : directory.listFiles();
		if (files == null)
			return found;
		// Sorting by path keeps the order the same from one run to the next.
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				if (deep)
					found.addAll(findFiles(file, kind, true));
			} else if (kind.accepts(file)) {
				found.add(file);
			}
		}
		return found;
	}

	public static String withoutExtension(String path) {
		int dot = path.lastIndexOf('.');
		int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		// The dot must follow the last separator. "dir/file.txt" gives "dir/file", but "a.b/c"
		// stays as it is. ".cfg" gives "".
		return dot > slash ? path.substring(0, dot) : path;
	}

	public static File resolve(File file) {
		return file == null ? null : file.getAbsoluteFile();
	}

	/** Makes the folder and its parents; false when it could not be made. */
	public static boolean createDirectories(Path directory) {
		try {
			Files.createDirectories(directory);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	public static boolean ensureDirectory(Path directory) {
		return ensureDirectory(directory, true);
	}

	/** True when the folder exists, made (with its parents, when {@code create} is set) if it did not. */
	public static boolean ensureDirectory(Path directory, boolean create) {
		if (Files.isDirectory(directory))
			return true;
		return create && createDirectories(directory);
	}

	/** Makes the folder ready for new files, emptied first when {@code clear} is set. */
	public static boolean prepareDirectory(Path directory, boolean clear) {
		if (clear && Files.isDirectory(directory)) {
			try (Stream<Path> content = Files.walk(directory)) {
				// Reverse order deletes children before their folders, and the folder itself is
				// kept.
				content.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(directory)).map(Path::toFile)
						.forEach(File::delete);
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
				return false;
			}
		}
		return ensureDirectory(directory, true);
	}

	public static boolean isUsableDirectory(Path directory) {
		return directory != null && Files.isDirectory(directory) && Files.isWritable(directory);
	}

	/** True when the file can be written (it is new in a writable folder, or writable itself). */
	public static boolean isWritable(String fileName) {
		File file = new File(fileName).getAbsoluteFile();
		// The absolute form gives a bare name a parent folder to check. A missing root path has
		// none and gives false.
		return file.exists() ? file.canWrite() : file.getParentFile() != null && file.getParentFile().canWrite();
	}

	/** Replaces the file by an empty one. */
	public static void recreate(File file) {
		try {
			// The parent folder is made after the delete, then an empty file is created. Any
			// failure is only logged.
			Files.deleteIfExists(file.toPath());
			Files.createDirectories(file.toPath().toAbsolutePath().getParent());
			Files.createFile(file.toPath());
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
