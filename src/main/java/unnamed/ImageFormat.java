/*
 * Picks image file formats by name or extension and gives their chooser filters. forFile treats
 * any name not ending in .png as JPG, and fromString throws on unknown names.
 */
package unnamed;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileNameExtensionFilter;

public enum ImageFormat {
	JPG, PNG;

	public String getExtension() {
		return "." + name().toLowerCase(Locale.ROOT);
	}

	public static ImageFormat fromString(String text) {
		return valueOf(text.trim().toUpperCase(Locale.ROOT));
	}

	/** The chooser filter for files of this format. */
	public FileNameExtensionFilter toFileType() {
		return new FileNameExtensionFilter(name(), name().toLowerCase(Locale.ROOT));
	}

	public static ImageFormat forFile(File file) {
		String name = file.getName().toLowerCase(Locale.ROOT);
		return name.endsWith(".png") ? PNG : JPG;
	}
}
