package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.zip.ZipFile;

/** Helpers on file names and files. */
public final class FileUtil {

	private FileUtil() {
	}

	/** The path with '/' between its parts, as class path resources are named. */
	public static String toPathString(Path path) {
		// With a backslash separator "a\b" becomes "a/b"; where the separator is already '/', the
		// text is unchanged.
		return path == null ? null : path.toString().replace(File.separatorChar, '/');
	}

	public static String stripSuffix(String name, String suffix) {
		// Only one suffix is removed: stripping ".gz" from "x.gz.gz" gives "x.gz".
		return name.endsWith(suffix) ? name.substring(0, name.length() - suffix.length()) : name;
	}

	/** The file name without its extension, for showing. */
	public static String toDisplayName(String fileName) {
		return Defaults.withoutExtension(fileName);
	}

	/** True when the file exists, made empty (with its folder) if it did not. */
	public static boolean ensureExists(File file) {
		try {
			// The absolute form gives even a bare name like "x.txt" a parent, the working
			// directory.
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null && !parent.isDirectory() && !parent.mkdirs())
				return false;
			// An existing file is kept as it is and never emptied.
			return file.exists() || file.createNewFile();
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** The zip archive, or null when the file is none. */
	public static ZipFile openZipFile(File file) {
		try {
			// The caller owns the archive and closes it. An unreadable file or one that is not a
			// zip gives null.
			return new ZipFile(file);
		} catch (IOException e) {
			Log.logger.warn(Log.stackTrace(e));
			return null;
		}
	}
}
