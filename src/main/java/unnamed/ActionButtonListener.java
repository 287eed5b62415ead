/*
 * Forwards a tool button's click: the tracker counts the action string, then the panel's current
 * context handles that same string.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Runs the tool panel's action command (and counts its use).
 */
class ActionButtonListener implements ActionListener {

	private final ToolbarPanel panel;
	private final ActivityTracker tracker;
	private final String action;

	ActionButtonListener(ToolbarPanel panel, ActivityTracker tracker, String action, JButton button) {
		this.panel = panel;
		this.tracker = tracker;
		this.action = action;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Counting comes first, so a click is still counted if handling it throws.
		tracker.track(action);
		panel.getContext().handleAction(action);
	}
}
