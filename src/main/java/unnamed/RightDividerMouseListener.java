package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * After the right divider button is used, offers the left one instead.
 */
class RightDividerMouseListener extends MouseAdapter {

	private final ToolbarPanel panel;

	RightDividerMouseListener(ToolbarPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// The two buttons swap, and the left one is offered next.
		panel.rightDividerButton.setVisible(false);
		panel.leftDividerButton.setVisible(true);
	}
}
