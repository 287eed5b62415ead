package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One project of a {@link SourceCatalog}: its folder, work folder, location and files. */
public class CatalogEntry {

	private final SourceCatalog catalog;
	private String projectId;
	private Path path;
	private String directory;
	private Path location;
	private boolean active;
	private List<String> entries = new ArrayList<>();

	CatalogEntry(SourceCatalog catalog, String projectId) {
		this.catalog = catalog;
		this.projectId = projectId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getName() {
		// The name falls back to the project id when there is no path or the path has no file
		// name, as with a root.
		return path != null && path.getFileName() != null ? path.getFileName().toString() : projectId;
	}

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public Path getLocation() {
		return location;
	}

	public void setLocation(Path location) {
		this.location = location;
	}

	public boolean isDefault() {
		// Default here means the active flag.
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** The names of the files in the project's work folder, as last read by {@link #update()}. */
	public List<String> getEntries() {
		return entries;
	}

	/** Reads the files of the work folder again and stores the catalog. */
	public void update() {
		List<String> names = new ArrayList<>();
		if (directory != null) {
			// Subfolders are left out. The listing is null when the folder is missing or cannot be
			// read, which leaves the names empty.
			File[] files = new File(directory).listFiles(File::isFile);
			if (files != null)
				Arrays.stream(files).map(File::getName).sorted().forEach(names::add);
		}
		// A new list replaces the old one, so lists returned earlier by getEntries keep their old
		// contents.
		entries = names;
		// The catalog is stored on every update, even when there is no work folder.
		catalog.store();
	}

	@Override
	public String toString() {
		return getName();
	}
}
