/*
 * On a click, turns the toolbar's scene to view from the listener's fixed direction, then updates
 * the toolbar's buttons.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Turns the toolbar's view to look from one side.
 */
class FaceListener extends MouseAdapter {

	private final ViewToolbar toolbar;
	private final Direction2 direction;

	FaceListener(ViewToolbar toolbar, Direction2 direction) {
		this.toolbar = toolbar;
		this.direction = direction;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		toolbar.scene.setViewDirection(direction);
		toolbar.updateButtons();
	}
}
