package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Copies a project file (a properties file) to another place, with values set on the way and the
 * program version and date of the copy written into it.
 */
public class ProjectExporter {

	private static final String VERSION_KEY = "exportVersion";
	private static final String DATE_KEY = "exportDate";

	private final Properties values = new Properties();
	private Path baseDir;
	private Path source;

	private ProjectExporter() {
	}

	/** The exporter of the project file. */
	public static ProjectExporter open(File file) throws IOException {
		ProjectExporter exporter = new ProjectExporter();
		try (InputStream in = Files.newInputStream(file.toPath())) {
			// Loaded before the source is set, so a read error gives no exporter.
			exporter.values.load(in);
		}
		exporter.source = file.toPath();
		return exporter;
	}

	/** An earlier copy, or null when there is none. */
	public static ProjectExporter read(Path file) throws IOException {
		// A missing path or a folder gives null. A file that cannot be read throws.
		if (!Files.isRegularFile(file))
			return null;
		return open(file.toFile());
	}

	public void setBaseDir(Path baseDir) {
		this.baseDir = baseDir;
	}

	public void setSource(Path source) {
		this.source = source;
	}

	public void setProperty(String key, String value) {
		values.setProperty(key, value);
	}

	public String getVersion() {
		return values.getProperty(VERSION_KEY);
	}

	public String getDate() {
		return values.getProperty(DATE_KEY);
	}

	/** Writes the copy; false when it could not be written. */
	public boolean exportTo(Path target) {
		// Version and date are set on every export, replacing any read from an earlier copy. They
		// stay set even when writing fails.
		values.setProperty(VERSION_KEY, String.valueOf(VersionInfo2.getFullVersion()));
		// Local time to the second, with no zone written.
		values.setProperty(DATE_KEY, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		if (baseDir != null)
			values.setProperty("baseDir", baseDir.toString());
		try {
			// toAbsolutePath comes first, because a bare file name has no parent and getParent
			// would give null.
			Files.createDirectories(target.toAbsolutePath().getParent());
			// An existing file is overwritten.
			try (OutputStream out = Files.newOutputStream(target)) {
				// The source path becomes the comment line of the file. There is no comment line
				// without a source.
				values.store(out, source == null ? null : source.toString());
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
