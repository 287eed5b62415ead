package unnamed;

import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/**
 * A type of file the program reads: its extensions, how it is offered in choosers, and how a file of it is read.
 * It is both the chooser filter and the import handler of its files.
 */
public interface FileFilter2 extends FileChooserFilter, FileChooserHandler {

	Messages DEFAULT_KIND = new Messages(null);
	FileFilter2 DEFAULT = new ExtensionFileFilter();

	String getDescription();

	Messages getFileKind();

	FileExtension[] getExtensions();

	String getDisplayName();

	FilterPolicy getPolicy();

	/** The chooser filter of this type (its name, one pattern per extension), added to the filters; its patterns go to the list. */
	@Override
	default ExtensionFilter buildFilters(List<ExtensionFilter> filters, List<String> extensions) {
		List<String> patterns = new ArrayList<>();
		for (FileExtension extension : getExtensions())
			patterns.add("*" + extension.getExtension());
		ExtensionFilter filter = new ExtensionFilter(getDisplayName(), patterns);
		filters.add(filter);
		// The patterns go to the caller's list as well as into the new filter.
		extensions.addAll(patterns);
		return filter;
	}

	@Override
	default void applyFilters(List<ExtensionFilter> choosers, List<String> filters) {
		buildFilters(choosers, filters);
	}

	/** The chooser entry of this type, added to the entries; its extensions go to the items. */
	@Override
	default ChooserResult buildChooser(List<ChooserResult> choosers, List<FileItem> items) {
		ChooserResult result = new ChooserResult();
		choosers.add(result);
		// List.of rejects null elements, so a null entry in getExtensions makes this throw.
		items.addAll(List.of(getExtensions()));
		return result;
	}

	@Override
	default void collectFilters(List<ChooserResult> exporterList, List<FileItem> fileKeyList) {
		buildChooser(exporterList, fileKeyList);
	}
}
