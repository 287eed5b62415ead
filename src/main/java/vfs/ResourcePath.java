package vfs;

import java.nio.file.Path;

/** The place of a resource: a root and a path below it. */
public final class ResourcePath {

	private final Path path;

	private ResourcePath(Path path) {
		this.path = path;
	}

	/** The resource at {@code path} below {@code root} (the program's package is the only root). */
	public static ResourcePath of(ResourceRoot root, Path path) {
		return new ResourcePath(path);
	}

	/** Whether the resource is held in memory rather than in an archive: class-path resources never are. */
	public boolean isInMemory() {
		return false;
	}

	/** The resource's name on the class path. */
	String resourceName() {
		StringBuilder name = new StringBuilder();
		// Path elements are joined with '/' as class-path names need, whatever the file system
		// separator is. Root components are not among the elements.
		for (Path part : path)
			name.append(name.length() == 0 ? "" : "/").append(part);
		return name.toString();
	}
}
