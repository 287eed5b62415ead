package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JFileChooser;

/** The program's file chooser; it starts in the default directory unless given another. */
public class DirectoryChooser extends JFileChooser {

	private static File defaultDirectory;

	public DirectoryChooser() {
		super(defaultDirectory);
	}

	public DirectoryChooser(File directory) {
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
}
