package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

/**
 * A file extension (kept with its dot, in lower case). Made from an extension ("txt", ".txt") or from a
 * file name or path, whose last extension it takes. Two are equal when their extensions are.
 */
public class FileExtension implements FileItem {

	private final String extension;

	public FileExtension(String text) {
		String name = text == null ? "" : text;
		// This is the last separator of either kind, or -1 when the text has none.
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		int dot = name.lastIndexOf('.');
		// A dot only counts after the last separator: "dir/Map.OBJ" gives ".obj", "a.tar.gz" gives
		// ".gz". Text without a dot is taken as the extension itself: "txt" gives ".txt".
		String ext = dot > slash ? name.substring(dot) : "." + name.substring(slash + 1);
		// Locale.ROOT keeps the lower-casing the same whatever the default locale is.
		this.extension = ext.toLowerCase(Locale.ROOT);
	}

	public FileExtension(File file) {
		this(file.getName());
	}

	public static FileExtension of(File file) {
		return new FileExtension(file);
	}

	/** The extensions without their dots, as a file name filter takes them. */
	public static String[] toExtensions(List<FileExtension> extensions) {
		// Every extension starts with its dot, so substring(1) gives "txt" for ".txt".
		return extensions.stream().map(e -> e.extension.substring(1)).toArray(String[]::new);
	}

	@Override
	public String getExtension() {
		return extension;
	}

	@Override
	public boolean accepts(File file) {
		// The name is lower-cased first, so "A.TXT" is accepted for ".txt".
		return file != null && file.getName().toLowerCase(Locale.ROOT).endsWith(extension);
	}

	/**
	 * The name with this extension: appended, or put in place of the name's own extension when
	 * {@code replace} is set. A name that has it already is kept.
	 */
	public String toFileName(String name, boolean replace) {
		// The check ignores case: "Map.OBJ" with ".obj" is returned unchanged.
		if (name.toLowerCase(Locale.ROOT).endsWith(extension))
			return name;
		int dot = name.lastIndexOf('.');
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		// A dot before the last separator does not count: "v1.2/model" becomes "v1.2/model.obj".
		// With replace set, "model.msz" becomes "model.obj".
		String base = replace && dot > slash ? name.substring(0, dot) : name;
		return base + extension;
	}

	public String resolve(String name, boolean replace) {
		return toFileName(name, replace);
	}

	public Path resolve(Path path, boolean replace) {
		// Only the last part of the path changes; the folder stays.
		return path.resolveSibling(toFileName(path.getFileName().toString(), replace));
	}

	public String buildPath(String name, boolean replace) {
		return toFileName(name, replace);
	}

	@Override
	public boolean equals(Object other) {
		// Both sides are lower-cased, so the objects made from "TXT" and from "a.txt" are equal.
		// hashCode uses the same string, so the two stay consistent.
		return other instanceof FileExtension && ((FileExtension) other).extension.equals(extension);
	}

	@Override
	public int hashCode() {
		return extension.hashCode();
	}
}
