package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the collapsed toolbar when its panel is clicked.
 */
class PanelListener extends MouseAdapter {

	private final ViewToolbar toolbar;

	PanelListener(ViewToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Any click expands the toolbar; clicking one that is already open sets the same state
		// again.
		toolbar.setCollapsed(false);
	}
}
