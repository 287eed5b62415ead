package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The action box of the target editor: shows or hides the action panel. */
class ToggleListener implements ActionListener {
	private final ProjectTargetPanel owner;

	ToggleListener(ProjectTargetPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The source must be a button. Its selected state decides whether the panel is added or
		// removed.
		if (((javax.swing.AbstractButton) e.getSource()).isSelected())
			owner.optionsPanel.add(owner.actionPanel, "newline");
		else
			owner.optionsPanel.remove(owner.actionPanel);
		// Needed after add or remove so that layout and painting show the change.
		owner.validate();
		owner.repaint();
	}
}
