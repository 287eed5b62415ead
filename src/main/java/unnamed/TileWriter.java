/*
 * Saves a tiled image's settings as a UTF-8 Java properties file, one string entry per argument.
 * Object arguments passed through Objects.toString become empty strings when null, while numbers,
 * flags and enums go through String.valueOf. The boolean result tells the caller whether the file
 * was written.
 */
package unnamed;

import java.awt.Dimension;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Objects;
import java.util.Properties;

import format.PixelFormat;
import geometry.Transform;

/** Writes the project file of a tiled image: a properties file of its settings. */
final class TileWriter {

	private TileWriter() {
	}

	/**
	 * Returns true once the file is written; an I/O failure is logged and gives false instead of
	 * throwing. size and sourceSize are dereferenced and must not be null.
	 */
	static boolean writeProject(int index, Resolution resolution, Path file, String name, Transform transform,
			Dimension size, Dimension sourceSize, int tileCount, int borderWidth, double rotation, int startNumber,
			boolean tiled, String mode, String kind, int startValue, int stride, int limit, String label, String prefix,
			int shift, String title, Date timestamp, Object source, ImageType imageType, String baseName,
			PixelFormat pixelFormat, Object extra) {
		Properties project = new Properties();
		project.setProperty("index", String.valueOf(index));
		project.setProperty("resolution", String.valueOf(resolution));
		project.setProperty("name", Objects.toString(name, ""));
		// The transform's text may span several lines; newlines become spaces and the ends are
		// trimmed, so the value stays on one line.
		project.setProperty("transform", Objects.toString(transform, "").replace('\n', ' ').trim());
		// Stored as width x height, for example 640x480.
		project.setProperty("size", size.width + "x" + size.height);
		project.setProperty("sourceSize", sourceSize.width + "x" + sourceSize.height);
		project.setProperty("tileCount", String.valueOf(tileCount));
		project.setProperty("borderWidth", String.valueOf(borderWidth));
		project.setProperty("rotation", String.valueOf(rotation));
		project.setProperty("startNumber", String.valueOf(startNumber));
		project.setProperty("tiled", String.valueOf(tiled));
		project.setProperty("mode", Objects.toString(mode, ""));
		project.setProperty("kind", Objects.toString(kind, ""));
		project.setProperty("startValue", String.valueOf(startValue));
		project.setProperty("stride", String.valueOf(stride));
		project.setProperty("limit", String.valueOf(limit));
		project.setProperty("label", Objects.toString(label, ""));
		project.setProperty("prefix", Objects.toString(prefix, ""));
		project.setProperty("shift", String.valueOf(shift));
		project.setProperty("title", Objects.toString(title, ""));
		// Stored as epoch milliseconds; a missing timestamp is written as 0.
		project.setProperty("timestamp", String.valueOf(timestamp == null ? 0 : timestamp.getTime()));
		project.setProperty("source", Objects.toString(source, ""));
		project.setProperty("imageType", String.valueOf(imageType));
		project.setProperty("baseName", Objects.toString(baseName, ""));
		project.setProperty("pixelFormat", String.valueOf(pixelFormat));
		project.setProperty("extra", Objects.toString(extra, ""));
		try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			// store writes a date comment line, then escaped key=value lines in no set order, not
			// in the order they were set above.
			project.store(out, null);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
