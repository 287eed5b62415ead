package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sets the perspective projection in a 3-D view, where the view allows it.
 */
class PerspectiveListener extends MouseAdapter {

	private final ViewToolbar toolbar;
	private final AbstractViewPanel view;
	private final boolean allowed;

	PerspectiveListener(ViewToolbar toolbar, AppContext2 context, AbstractViewPanel view, boolean allowed) {
		this.toolbar = toolbar;
		this.view = view;
		this.allowed = allowed;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Clicks are ignored where the view allows no perspective.
		if (!allowed)
			return;
		// The view and its toolbar are both set, so the toolbar shows the view's projection.
		view.setProjection(Projection.PERSPECTIVE);
		toolbar.setProjection(Projection.PERSPECTIVE);
	}
}
