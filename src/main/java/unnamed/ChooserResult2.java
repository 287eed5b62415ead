package unnamed;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** What the user chose in a file chooser of {@link ChooserDialogs}: the files (none when cancelled) and the filter. */
public class ChooserResult2 {

	private final List<File> files;
	private final ExtensionFilter selectedFilter;

	ChooserResult2(List<File> files, ExtensionFilter selectedFilter) {
		// Null means cancelled; it is stored as an empty list, so getFiles never returns null.
		this.files = files == null ? List.of() : files;
		this.selectedFilter = selectedFilter;
	}

	public boolean isApproved() {
		return !files.isEmpty();
	}

	public List<File> getFiles() {
		return files;
	}

	public File getFile() {
		// The first chosen file, or null when cancelled.
		return files.isEmpty() ? null : files.get(0);
	}

	public ExtensionFilter getSelectedFilter() {
		return selectedFilter;
	}
}
