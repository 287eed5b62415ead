package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the window of a {@link FileSelectionDialog} cancels it. */
class WindowCloser3 extends WindowAdapter {

	private final FileSelectionDialog dialog;

	WindowCloser3(FileSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		// Closing by the window frame counts as a cancel.
		dialog.cancel();
	}
}
