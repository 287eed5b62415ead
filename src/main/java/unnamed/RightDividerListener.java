package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Shows the side panel when the right divider button is pressed (and counts its use).
 */
class RightDividerListener implements ActionListener {

	private final ToolbarPanel panel;
	private final ActivityTracker tracker;
	private final String action;

	RightDividerListener(ToolbarPanel panel, ActivityTracker tracker, String action, JButton button) {
		this.panel = panel;
		this.tracker = tracker;
		this.action = action;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The use is counted on every press, even when the panel is already shown.
		tracker.track(action);
		// Only an unselected toggle is flipped, so pressing again never hides the panel; without a
		// toggle nothing happens.
		if (panel.panelToggle != null && !panel.panelToggle.isSelected())
			panel.togglePanelToggle();
	}
}
