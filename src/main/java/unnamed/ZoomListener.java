package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Zooms the toolbar's view in (or out, with the right button).
 */
class ZoomListener extends MouseAdapter {

	private final ViewToolbar toolbar;

	ZoomListener(ViewToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// 1.25 × 0.8 = 1, so one left click and one right click cancel out.
		toolbar.scene.zoom(javax.swing.SwingUtilities.isRightMouseButton(e) ? 0.8 : 1.25);
	}
}
