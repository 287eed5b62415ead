package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Coming back to an {@link ImportDialog} filters its table again (files may have changed meanwhile). */
class DialogWindowListener extends WindowAdapter {

	private final ImportDialog dialog;

	DialogWindowListener(ImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowActivated(WindowEvent event) {
		// Runs on every activation, including the first showing and each return from another
		// window.
		dialog.refreshTable();
	}
}
