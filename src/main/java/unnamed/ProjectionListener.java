/*
 * Any mouse click switches both the toolbar's scene and the toolbar itself to the orthographic
 * projection.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sets the orthographic projection in the toolbar's view.
 */
class ProjectionListener extends MouseAdapter {

	private final ViewToolbar toolbar;

	ProjectionListener(ViewToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Both calls get the same value, so the scene and the toolbar show the same projection.
		toolbar.scene.setProjection(Projection.ORTHOGRAPHIC);
		toolbar.setProjection(Projection.ORTHOGRAPHIC);
	}
}
