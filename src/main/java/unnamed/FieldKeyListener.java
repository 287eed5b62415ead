package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Sets the spinner step of a {@link TransformPanel} from the caret's place after each key. */
class FieldKeyListener extends KeyAdapter {

	private final TransformPanel panel;

	FieldKeyListener(TransformPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// This runs on key release, after the key has moved the caret, so the step follows the
		// caret's new place.
		panel.updateStepSize();
	}
}
