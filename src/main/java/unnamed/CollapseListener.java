package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the collapsed toolbar when its button is clicked.
 */
class CollapseListener extends MouseAdapter {

	private final ViewToolbar toolbar;

	CollapseListener(ViewToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Any click expands it; this listener never collapses it again.
		toolbar.setCollapsed(false);
	}
}
