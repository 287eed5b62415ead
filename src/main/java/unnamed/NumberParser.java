package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Reads numbers from text, and settings files into property maps. */
public final class NumberParser {

	private NumberParser() {
	}

	/** The number in the text (a '.' or ',' decimal mark), 0 when it holds none. */
	public static Number parse(String text) {
		try {
			// A comma becomes the decimal point, so "1,5" gives 1.5; "1,000.5" then fails and
			// gives 0, as does null text.
			return Double.valueOf(text.trim().replace(',', '.'));
		}
		catch (RuntimeException e) {
			return 0.0;
		}
	}

	/**
	 * The number in the text (a '.' or ',' decimal mark), which must lie from {@code min} to {@code max}.
	 * @throws NumberFormatException when the text holds no number or the number is out of range
	 */
	public static Double parse(String text, double min, double max) {
		// Unreadable text throws here instead of giving a default.
		Double value = Double.valueOf(text.trim().replace(',', '.'));
		// Both bounds are inclusive: 5 in the range 0..5 passes.
		if (value < min || value > max)
			throw new NumberFormatException(value + " < " + min + " or > " + max);
		return value;
	}

	/** The number in the text (a '.' or ',' decimal mark), or the default when it holds none. */
	public static double parse(String text, double defaultValue) {
		return parseOrDefault(text, defaultValue).doubleValue();
	}

	/** The number in the text (a '.' or ',' decimal mark), or the default when it holds none. */
	public static Number parseOrDefault(String text, Double defaultValue) {
		try {
			return Double.valueOf(text.trim().replace(',', '.'));
		}
		catch (RuntimeException e) {
			// Also reached for null text, since trim throws inside the try.
			return defaultValue;
		}
	}

	/** Adds to {@code parent} a child element {@code name} holding {@code value}. */
	public static void addElement(Document doc, Element parent, String name, Object value) {
		Element child = doc.createElement(name);
		child.setTextContent(String.valueOf(value));
		parent.appendChild(child);
	}

	/** Reads a "key=value" settings file into the map; returns the file's text, or null when it cannot be read. */
	public static String load(File file, PropertyMap map) {
		try {
			// Read as UTF-8 whatever the platform default is.
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			map.parse(text);
			return text;
		}
		catch (IOException e) {
			// Only read failures are caught; the map keeps whatever it already held.
			Log.logger.warn(file + ": " + e.getMessage());
			return null;
		}
	}
}
