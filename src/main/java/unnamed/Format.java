package unnamed;

import java.io.File;
import java.util.Locale;

/** The model file formats, known by their extension. */
public enum Format implements ImportHandler {
	MSZ, VSZ, OBJ, RVM;

	public boolean matches(File file) {
		// The dot is part of the test: "model.MSZ" matches MSZ, but "modelmsz" does not.
		return file.getName().toLowerCase(Locale.ROOT).endsWith("." + name().toLowerCase(Locale.ROOT));
	}

	public boolean matches(FileItem item) {
		// The item's extension keeps its dot and is compared ignoring case. A null item gives
		// false.
		return item != null && ("." + name()).equalsIgnoreCase(item.getExtension());
	}

	/** The program's own model archives (MSZ, VSZ) can be split into groups; other models cannot. */
	@Override
	public boolean supportsGrouping() {
		return this == MSZ || this == VSZ;
	}

	@Override
	public boolean canCopy(File file) {
		// Only readable regular files can be copied; directories cannot.
		return file.isFile() && file.canRead();
	}

	/** The program's own model archives keep the placement stored in them. */
	@Override
	public boolean isFixed() {
		return this == MSZ || this == VSZ;
	}

	@Override
	public boolean isRemovable() {
		return true;
	}

	@Override
	public String getName() {
		return name();
	}
}
