package unnamed;

import java.nio.file.Path;

/** A project the settings can keep as the default or the current one: its descriptor file. */
public interface ProjectSource {

	/**
	 * The descriptor file itself, not the folder that holds it.
	 */
	Path getPath();
}
