package unnamed;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** How a model is loaded: where it goes, from which file or archive, and how its entries are inserted. */
public class LoadOptions {

	/**
	 * Two separate flags: enabled starts true, disabled starts false.
	 */
	public boolean enabled = true;
	public boolean disabled;
	public Layer layer;
	public Container2 target;
	public boolean overwrite;
	public Color color;
	public InsertOptions insertOptions;
	public Path path;
	public int size = 8192;
	public boolean useHeader;
	public File archive;
	/**
	 * Starts as an empty map, so entries can be added without creating one.
	 */
	public Map<String, List<PathEntry>> entriesByName = new HashMap<>();
}
