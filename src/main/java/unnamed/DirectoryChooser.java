package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/** The program's file chooser; it starts in the default directory unless given another. */
public class DirectoryChooser extends JFileChooser {

	/**
	 * Null until set; JFileChooser then starts in the user's default directory.
	 */
	private static File defaultDirectory;

	public DirectoryChooser() {
		super(defaultDirectory);
	}

	public DirectoryChooser(File directory) {
		// A null directory falls back to the shared default, not to JFileChooser's own.
		super(directory != null ? directory : defaultDirectory);
	}

	/** Sets the directory that choosers made later start in. */
	public static void setDefaultDirectory(File directory) {
		defaultDirectory = directory;
	}

	/** Lets the user choose a directory; null when cancelled. */
	public static Path choose(String title, Path start, Component parent) {
		DirectoryChooser chooser = new DirectoryChooser(start == null ? null : start.toFile());
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(parent) != APPROVE_OPTION)
			return null;
		return chooser.getSelectedFile().toPath();
	}

	/**
	 * Lets the user choose a file to save (or, if {@code save} is not set, to open) in {@code directory}, starting
	 * with {@code name}, of one of {@code types}; the first type's extension is added when the name has none of them.
	 * Null when cancelled.
	 */
	public static Path choose(String title, Path directory, String name, Component parent, int selectionMode,
			List<FileNameExtensionFilter> types, boolean save) {
		DirectoryChooser chooser = new DirectoryChooser(directory == null ? null : directory.toFile());
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(selectionMode);
		// The all-files filter is offered only when no types are given.
		chooser.setAcceptAllFileFilterUsed(types.isEmpty());
		types.forEach(chooser::addChoosableFileFilter);
		if (!types.isEmpty())
			chooser.setFileFilter(types.get(0));
		if (name != null)
			chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), name));
		int answer = save ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
		if (answer != APPROVE_OPTION)
			return null;
		File file = chooser.getSelectedFile();
		// Only when the chosen filter is an extension filter that rejects the file: with the
		// filter txt, "plan" becomes "plan.txt".
		if (chooser.getFileFilter() instanceof FileNameExtensionFilter && !chooser.getFileFilter().accept(file))
			file = new File(file.getPath() + "." + ((FileNameExtensionFilter) chooser.getFileFilter()).getExtensions()[0]);
		return file.toPath();
	}
}
