package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes shapes to files: a table of chosen fields (one row per shape, ';'-separated) or one combined
 * file of all shapes.
 */
public final class ShapeExporter {

	private ShapeExporter() {
	}

	/** Writes the table; false when the file could not be written. */
	public static boolean exportTable(List<BaseShape> shapes, String[] fields, String fileName, String type) {
		List<String> lines = new ArrayList<>();
		// The first row lists the field names in the order the cells follow.
		lines.add(String.join(";", fields));
		for (BaseShape shape : shapes) {
			List<String> cells = new ArrayList<>();
			for (String field : fields)
				cells.add(shape.formatValue(field));
			lines.add(String.join(";", cells));
		}
		try {
			// Overwrites an existing file. Lines end with the platform separator, while
			// exportCombined always uses '\n'.
			Files.write(Paths.get(fileName), lines, StandardCharsets.UTF_8);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/**
	 * Writes the names and types of all shapes into one file; the text written is returned, null
	 * when the file could not be written.
	 */
	public static String exportCombined(List<BaseShape> shapes, String path, String fileName) {
		StringBuilder text = new StringBuilder();
		for (BaseShape shape : shapes)
			text.append(shape.getName()).append(';').append(shape.getType()).append('\n');
		try {
			Files.write(Paths.get(fileName), text.toString().getBytes(StandardCharsets.UTF_8));
			return text.toString();
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}
}
