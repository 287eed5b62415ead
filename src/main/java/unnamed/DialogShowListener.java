package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Opening an {@link ImportDialog} starts the search for files to import. */
class DialogShowListener extends WindowAdapter {

	private final ImportDialog dialog;

	DialogShowListener(ImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowOpened(WindowEvent event) {
		// AWT sends windowOpened only the first time the window is shown, so the search starts
		// once.
		dialog.startSearch();
	}
}
