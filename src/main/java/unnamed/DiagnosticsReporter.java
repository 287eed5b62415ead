/*
 * Gathers every fact into one in-memory text, one labelled line each, ending with the settings'
 * own description, then writes it as UTF-8 to a new file under the base directory.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.Level;

/** Writes the diagnostics report of a start: program, machine, project, catalog and settings. */
public final class DiagnosticsReporter {

	private DiagnosticsReporter() {
	}

	/** Writes the report into the reports folder; its path, or null when it could not be written. */
	public static Path createReport(SourceCatalog catalog, Settings settings, EntryFilter project, Level level) {
		StringBuilder text = new StringBuilder();
		text.append("date: ").append(new Date()).append('\n');
		text.append("log level: ").append(level).append('\n');
		text.append("program: ").append(project.getProductName()).append(' ').append(project.getProductVersion()).append('\n');
		text.append("system: ").append(project.getOperatingSystem()).append(' ').append(project.getArchitecture()).append('\n');
		text.append("java: ").append(project.getRuntimeInfo(true)).append('\n');
		text.append("memory: ").append(project.getMemoryInfo()).append('\n');
		text.append("locale: ").append(project.getLocaleName()).append(", ").append(project.getEncodingName()).append('\n');
		text.append("project: ").append(project.getName()).append(" (").append(project.getProjectId()).append(") ")
				.append(project.getPath()).append('\n');
		text.append("files: ").append(project.getEntries()).append('\n');
		text.append("catalog: ").append(catalog.getFileName()).append('\n');
		text.append("settings:\n").append(settings.describe());
		// The name carries a timestamp to the second, such as diagnostics-yyyyMMdd-HHmmss.txt, so
		// two reports written within the same second share a name, and the later write replaces
		// the earlier file.
		Path file = AppPaths.get().getBaseDir().resolve("reports")
				.resolve("diagnostics-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".txt");
		try {
			// Creates the reports folder on first use; it does nothing when the folder already
			// exists.
			Files.createDirectories(file.getParent());
			Files.writeString(file, text, StandardCharsets.UTF_8);
			return file;
		} catch (IOException e) {
			// A failure to create the folder or write the file is logged and turned into null,
			// which callers must check.
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}
}
