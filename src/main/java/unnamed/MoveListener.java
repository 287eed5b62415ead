package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Moves the camera of the toolbar's view one step.
 */
class MoveListener extends MouseAdapter {

	private final ViewToolbar toolbar;
	private final Direction direction;

	MoveListener(ViewToolbar toolbar, Direction direction) {
		this.toolbar = toolbar;
		this.direction = direction;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Each click moves one step; a press that ends after a drag gives no click and so no move.
		toolbar.scene.move(direction);
	}
}
