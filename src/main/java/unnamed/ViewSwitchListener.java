package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Switches the toolbar's view between the front and the top view.
 */
class ViewSwitchListener extends MouseAdapter {

	private final ViewToolbar toolbar;

	ViewSwitchListener(ViewToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Any direction other than UP switches to UP. Only UP switches back to FRONT.
		toolbar.scene.setViewDirection(toolbar.scene.getViewDirection() == Direction2.UP ? Direction2.FRONT : Direction2.UP);
		toolbar.updateButtons();
	}
}
