/*
 * Holds one log4j logger named "app" under three field names. Helpers time operations in
 * milliseconds from now(), hand out increasing ids, turn throwables into text and pick the newest
 * files of a folder. Setting the log file also moves logDirectory to the file's folder.
 */
package unnamed;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** The program's log: one log4j logger and the helpers for stack traces, times and log files. */
public final class Log {

	public static final Logger logger = LogManager.getLogger("app");
	public static final Logger LOGGER = logger;
	public static final Logger r = logger;
	public static final Level DEBUG_LEVEL = Level.DEBUG;

	public static File logDirectory = new File(System.getProperty("user.home"), "logs");
	public static Path logFile;
	/**
	 * Set once, when the class is first loaded.
	 */
	public static long startTime = now();

	private static final AtomicLong ids = new AtomicLong();

	private Log() {
	}

	public static void init(String fileName) {
		// A relative name is resolved against the working directory before it is stored.
		setLogFile(Path.of(fileName).toAbsolutePath());
	}

	public static void setLogFile(Path file) {
		logFile = file;
		if (file.getParent() != null)
			logDirectory = file.getParent().toFile();
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	public static long nextId() {
		return ids.incrementAndGet();
	}

	public static String formatElapsed(String text, long since) {
		// formatElapsed("Load ", t), called 250 ms after t, gives "Load 250 ms"; the text must
		// carry its own separator.
		return text + (now() - since) + " ms";
	}

	public static void logDuration(String text, long since) {
		logger.info(formatElapsed(text, since));
	}

	public static void trace(String text) {
		logger.trace(text);
	}

	public static String stackTrace(Throwable t) {
		StringWriter out = new StringWriter();
		t.printStackTrace(new PrintWriter(out));
		return out.toString();
	}








	/** The newest {@code count} files of the log directory, newest first. */
	public static File[] findLogFiles(File directory, int count) {
		File[] files = directory.listFiles(File::isFile);
		if (files == null)
			return new File[0];
		// Sorting by modification time in reverse puts the newest file first. copyOf then cuts the
		// array to count, so a count of 0 gives an empty array.
		Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
		return Arrays.copyOf(files, Math.min(count, files.length));
	}
}
