package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * After the left divider button is used, offers the right one instead.
 */
class LeftDividerMouseListener extends MouseAdapter {

	private final ToolbarPanel panel;

	LeftDividerMouseListener(ToolbarPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// After a click only the right divider button is visible.
		panel.leftDividerButton.setVisible(false);
		panel.rightDividerButton.setVisible(true);
	}
}
