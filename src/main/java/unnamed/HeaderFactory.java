package unnamed;

import java.nio.file.Path;

/** Makes the header of a stored model file. */
public final class HeaderFactory {

	private HeaderFactory() {
	}

	/** A header for the model file at the path, of the given kind, made in the given context. */
	public static ModelHeader create(Path path, Object kind, Object context) {
		ModelHeader header = new ModelHeader();
		header.type = String.valueOf(kind);
		// A root path has no file name, and then this line throws.
		header.label = path.getFileName().toString();
		return header;
	}
}
