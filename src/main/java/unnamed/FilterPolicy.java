package unnamed;

import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** How a file type is offered for import: not at all, or among the grouped import types. */
public enum FilterPolicy {
	NONE, GROUP;

	private List<FileFilter2> filters() {
		// A mutable copy is needed: removeIf on a List.of list throws even when nothing matches.
		// DEFAULT is kept only when its policy is this constant.
		List<FileFilter2> filters = new ArrayList<>(List.of(FileFilter2.DEFAULT));
		filters.removeIf(filter -> filter.getPolicy() != this);
		return filters;
	}

	/** The enabled file type of this policy that takes files with the given extension, or null. */
	public Object accepts(FileExtension extension) {
		for (FileFilter2 filter : filters())
			if (filter.isEnabled() && filter.acceptsItem(extension))
				return filter;
		return null;
	}

	/** One chooser filter for each file type of this policy (the disabled ones too, if asked for). */
	public List<ExtensionFilter> getFilters2(boolean includeDisabled, boolean directoryOnly) {
		List<ExtensionFilter> result = new ArrayList<>();
		for (FileFilter2 filter : filters()) {
			// The directory-only setting must match exactly, in both directions.
			if ((!includeDisabled && !filter.isEnabled()) || filter.isDirectoryOnly() != directoryOnly)
				continue;
			// The extension list is thrown away; only the filter is kept.
			filter.buildFilters(result, new ArrayList<>());
		}
		return result;
	}
}
