package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The scan files of an index, each under a number (the order they were registered in); saved as a
 * text file with one file URI per line.
 */
public class PathRegistry {

	static final String FILE_NAME = "files.txt";

	private final List<String> uris = new ArrayList<>();

	/**
	 * Maps each URI to its position in uris; the two are always updated together.
	 */
	private final Map<String, Integer> ids = new HashMap<>();

	private final ScanConfig config;

	private final boolean readOnly;

	public PathRegistry(ScanConfig config, boolean readOnly) {
		this.config = config;
		this.readOnly = readOnly;
	}

	/**
	 * Repeats are ignored, and so is everything when read-only, so numbers stay 0, 1, 2… without
	 * gaps.
	 */
	public synchronized void register(String uri) {
		if (!readOnly && !ids.containsKey(uri)) {
			ids.put(uri, uris.size());
			uris.add(uri);
		}
	}

	/** The number of a registered URI, or -1. */
	public synchronized int indexOf(String uri) {
		// Numbers start at 0, so -1 never clashes with a real one.
		return ids.getOrDefault(uri, -1);
	}

	public synchronized int size() {
		return uris.size();
	}

	public synchronized void save(Path folder) throws IOException {
		Files.createDirectories(folder);
		// Lines are written in number order: the first line holds URI 0.
		Files.write(folder.resolve(FILE_NAME), uris);
	}
}
