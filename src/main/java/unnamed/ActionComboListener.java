package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The action combo of the target editor: an action chosen makes the remove button usable. */
class ActionComboListener implements ActionListener {
	private final ProjectTargetPanel owner;

	ActionComboListener(ProjectTargetPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The button follows the selection: a cleared combo (null item) disables it again.
		owner.removeButton.setEnabled(owner.actionCombo.getSelectedItem() != null);
	}
}
