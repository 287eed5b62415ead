package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Hides the side panel when the left divider button is pressed (and counts its use).
 */
class LeftDividerListener implements ActionListener {

	private final ToolbarPanel panel;
	private final ActivityTracker tracker;
	private final String action;

	LeftDividerListener(ToolbarPanel panel, ActivityTracker tracker, String action, JButton button) {
		this.panel = panel;
		this.tracker = tracker;
		this.action = action;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Counted on every press, even when the panel is already hidden.
		tracker.track(action);
		// Toggles only while the panel is shown, so a press never reopens it.
		if (panel.panelToggle != null && panel.panelToggle.isSelected())
			panel.togglePanelToggle();
	}
}
