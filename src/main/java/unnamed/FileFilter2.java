package unnamed;

import java.io.File;

/** A type of file the program reads: its extensions, how it is offered in choosers, and how a file of it is read. */
public interface FileFilter2 {

	Messages DEFAULT_KIND = new Messages(null);
	FileFilter2 DEFAULT = new ExtensionFileFilter();

	String getDescription();

	Messages getFileKind();

	FileExtension[] getExtensions();

	String getDisplayName();

	FilterPolicy getPolicy();

	boolean isEnabled();

	boolean isDirectoryOnly();

	boolean supportsItem(FileItem key);

	boolean acceptsItem(FileItem key);

	Container2 getOptions(ExportOptions ref);

	boolean process(File file, FileContext callback, Reporter reporter, geometry.Transform transform);
}
