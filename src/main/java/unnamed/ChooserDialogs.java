/*
 * Opens a JavaFX FileChooser in open-one, open-many or save mode and wraps what the user picked in
 * a ChooserResult2. Each show call first makes sure the JavaFX toolkit runs, then sets the
 * chooser's title, start folder and filters. It hands the dialog call to a ModalDialogTask limited
 * to 10 seconds. Any exception is logged and turned into an empty result.
 */
package unnamed;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;

/** Shows the JavaFX file chooser from Swing: it runs on the JavaFX thread while a modal dialog holds the Swing one. */
public final class ChooserDialogs {

	/**
	 * Guarded by the synchronized startToolkit, so the toolkit is started at most once.
	 */
	private static boolean toolkitStarted;

	/**
	 * Instances are made only as the first argument of the ModalDialogTask in show.
	 */
	private ChooserDialogs() {
	}

	public static ChooserResult2 show(FileChooserMode mode, File directory, List<ExtensionFilter> filters) {
		return show(mode, directory, null, filters, null, null);
	}

	/**
	 * Gives null when the user cancels or the dialog fails, because getFile returns null for an
	 * empty result.
	 */
	public static File chooseFile(FileChooserMode mode, File start, Messages title) {
		return show(mode, start, null, null, null, title).getFile();
	}

	public static ChooserResult2 show(FileChooserMode mode, File directory, String title, List<ExtensionFilter> filters,
			ExtensionFilter selected, Messages titleMessage) {
		startToolkit();
		FileChooser chooser = new FileChooser();
		// A Messages title wins over a plain title when both are given.
		if (titleMessage != null)
			chooser.setTitle(titleMessage.toString());
		else if (title != null)
			chooser.setTitle(title);
		// A path that is not a directory is replaced by its parent, so /home/u/a.txt starts the
		// chooser in /home/u.
		File folder = directory != null && !directory.isDirectory() ? directory.getParentFile() : directory;
		if (folder != null && folder.isDirectory())
			chooser.setInitialDirectory(folder);
		if (filters != null)
			chooser.getExtensionFilters().addAll(filters);
		if (selected != null)
			chooser.setSelectedExtensionFilter(selected);
		try {
			List<File> files = new ModalDialogTask<List<File>>(new ChooserDialogs(), () -> {
				// Modes other than OPEN_MULTIPLE and SAVE_ONE open a single file. A cancelled
				// dialog gives null, which ChooserResult2 turns into an empty list.
				switch (mode) {
				case OPEN_MULTIPLE:
					return chooser.showOpenMultipleDialog(null);
				case SAVE_ONE:
					File saved = chooser.showSaveDialog(null);
					return saved == null ? null : List.of(saved);
				default:
					File opened = chooser.showOpenDialog(null);
					return opened == null ? null : List.of(opened);
				}
			}).runWithTimeout(10, TimeUnit.SECONDS);
			// The filter is read after the dialog closes, so it is the one the user left selected.
			return new ChooserResult2(files, chooser.getSelectedExtensionFilter());
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			return new ChooserResult2(null, null);
		}
	}

	private static synchronized void startToolkit() {
		if (toolkitStarted)
			return;
		// The flag is set before startup, so a later call returns at once even if startup failed.
		toolkitStarted = true;
		// Keeps the JavaFX runtime alive after its last window closes, so later choosers can still
		// open.
		Platform.setImplicitExit(false);
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyRunning) {
			// the JavaFX toolkit was started elsewhere in the program
		}
	}
}
