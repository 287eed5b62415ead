package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the project name of a {@link ProjectDialog} again as it is typed. */
class NameKeyListener extends KeyAdapter {
	private final ProjectDialog dialog;

	NameKeyListener(ProjectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// On release, so the field already holds the typed character.
		dialog.refresh();
	}
}
