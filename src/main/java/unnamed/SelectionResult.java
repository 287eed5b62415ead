package unnamed;

import java.nio.file.Path;

import javax.swing.Icon;

/** The workspace item chosen in a {@link FileSelectionDialog}: its path in the project, its name and its icon. */
public class SelectionResult {

	private final Path path;
	private final String name;
	private final Icon icon;

	/**
	 * Set once and never changed; none of the values is checked, so any may be null.
	 */
	public SelectionResult(Path path, String name, Icon icon) {
		this.path = path;
		this.name = name;
		this.icon = icon;
	}

	public Path getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public Icon getIcon() {
		return icon;
	}
}
