package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The projects the program knows, kept per program version in a properties file of the settings'
 * configuration folder, and the name of the project chosen now (at first the program's project name).
 */
public class SourceCatalog {

	private final String name;
	private final String version;
	private final Map<String, CatalogEntry> entries = new LinkedHashMap<>();
	private String fileName;
	private Path file;

	public SourceCatalog(String name, String version) {
		this.name = name;
		this.version = version;
		this.fileName = name;
	}

	/** True when the project's folder is there and can be written. */
	public static boolean isUsable(Path baseDir, AppPaths environment, EntryFilter project) {
		Path root = project.getRoot();
		// A relative root is resolved against baseDir: root "p" under "/w" checks "/w/p".
		return Defaults.isUsableDirectory(root.isAbsolute() ? root : baseDir.resolve(root));
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** Reads the catalog of the settings' configuration folder. */
	public void attach(Settings settings) {
		// The file is set before reading, so store() writes here even when reading failed. Version
		// "2" gives catalog-2.properties.
		file = settings.getConfigDir().resolve("catalog-" + version + ".properties");
		entries.clear();
		// With no file the catalog stays empty.
		if (!Files.isRegularFile(file))
			return;
		Properties values = new Properties();
		try (InputStream in = Files.newInputStream(file)) {
			values.load(in);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return;
		}
		for (String key : values.stringPropertyNames()) {
			// Only ids with a .path key become entries; their .directory and .default keys are
			// optional.
			if (!key.endsWith(".path"))
				continue;
			// The key "a.path" gives the id "a".
			String id = key.substring(0, key.length() - ".path".length());
			CatalogEntry entry = new CatalogEntry(this, id);
			entry.setPath(Paths.get(values.getProperty(key)));
			entry.setDirectory(values.getProperty(id + ".directory"));
			// A missing .default key reads as false.
			entry.setActive(Boolean.parseBoolean(values.getProperty(id + ".default")));
			entries.put(id, entry);
		}
	}

	/** The entry of the project, made and kept when new; its work folder is the given one. */
	public CatalogEntry createEntry(String workDir, EntryFilter project) {
		CatalogEntry entry = entries.computeIfAbsent(project.getProjectId(), id -> new CatalogEntry(this, id));
		// Unlike findOrCreateEntry, this replaces the path and folder of an existing entry.
		entry.setPath(project.getRoot());
		entry.setDirectory(workDir);
		return entry;
	}

	/** The entry of the project (of the project named now when none is given), made when new. */
	public CatalogEntry findOrCreateEntry(Settings settings, EntryFilter project) {
		// With no project, the current file name serves as the id. A new entry made this way has
		// no path, so store() skips it.
		String id = project != null ? project.getProjectId() : fileName;
		CatalogEntry entry = entries.computeIfAbsent(id, key -> new CatalogEntry(this, key));
		if (project != null && entry.getPath() == null)
			entry.setPath(project.getRoot());
		return entry;
	}

	public List<CatalogEntry> getSortedEntries() {
		// Sorted on each call; the entries themselves follow the order the properties file was
		// read in.
		return entries.values().stream().sorted(Comparator.comparing(CatalogEntry::getName))
				.collect(Collectors.toList());
	}

	/**
	 * Adds every project descriptor found in the work folder and the library folder (and their sub-folders
	 * when {@code deep}) besides the given project, and stores the catalog.
	 */
	public void scan(EntryFilter project, boolean deep, String workDir, Path libDir) {
		createEntry(workDir, project);
		List<Path> roots = new ArrayList<>();
		if (workDir != null)
			roots.add(Paths.get(workDir));
		if (libDir != null)
			roots.add(libDir);
		for (Path root : roots) {
			if (!Files.isDirectory(root))
				continue;
			// Depth 2 reaches descriptors in a root's direct sub-folders, as in
			// root/x/<descriptor>.
			try (Stream<Path> found = Files.walk(root, deep ? Integer.MAX_VALUE : 2)) {
				found.filter(p -> p.getFileName().toString().equals(EntryFilter.FILE_NAME)).forEach(p -> {
					EntryFilter other = EntryFilter.of(p, false);
					// Projects already known keep their entry; only new ids are added.
					if (other != null && !entries.containsKey(other.getProjectId()))
						createEntry(p.getParent().toString(), other);
				});
			} catch (IOException e) {
				// A failed walk is logged, and the next root is still scanned.
				Log.logger.warn(Log.stackTrace(e));
			}
		}
		store();
	}

	void store() {
		if (file == null)
			return;
		Properties values = new Properties();
		for (CatalogEntry entry : entries.values()) {
			// Entries without a path are left out of the file.
			if (entry.getPath() == null)
				continue;
			values.setProperty(entry.getProjectId() + ".path", entry.getPath().toString());
			if (entry.getDirectory() != null)
				values.setProperty(entry.getProjectId() + ".directory", entry.getDirectory());
			values.setProperty(entry.getProjectId() + ".default", String.valueOf(entry.isDefault()));
		}
		try {
			// The configuration folder is made if it is not there.
			Files.createDirectories(file.getParent());
			try (OutputStream out = Files.newOutputStream(file)) {
				values.store(out, name + " " + version);
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
