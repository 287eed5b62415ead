package unnamed;

import java.nio.file.Path;
import java.util.zip.ZipEntry;

/** An entry of a model archive and its path below the data set folder. */
public class PathEntry {

	public final ZipEntry entry;
	public final Path path;

	/**
	 * Both fields are final, so an entry never changes after construction.
	 */
	public PathEntry(ZipEntry entry, Path path) {
		this.entry = entry;
		this.path = path;
	}
}
