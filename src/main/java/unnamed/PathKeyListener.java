package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the path field of an {@link ImportDialog2} enables its import button when the path exists. */
class PathKeyListener extends KeyAdapter {

	private final ImportDialog2 dialog;

	PathKeyListener(ImportDialog2 dialog) {
		this.dialog = dialog;
	}

	/**
	 * Runs on every key release, including keys that change no text.
	 */
	@Override
	public void keyReleased(KeyEvent event) {
		dialog.updateImportEnabled();
	}
}
