package unnamed;

import java.io.File;
import java.util.Locale;

/** The model file formats, known by their extension. */
public enum Format {
	MSZ, VSZ, OBJ, RVM;

	public boolean matches(File file) {
		return file.getName().toLowerCase(Locale.ROOT).endsWith("." + name().toLowerCase(Locale.ROOT));
	}

	public boolean matches(FileItem item) {
		return item != null && name().equalsIgnoreCase(item.getExtension());
	}
}
