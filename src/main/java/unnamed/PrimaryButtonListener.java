package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The OK button of the target editor: the ledger takes the name, and the editor closes. */
class PrimaryButtonListener implements ActionListener {
	private final ProjectTargetPanel owner;

	PrimaryButtonListener(ProjectTargetPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The name is taken before the editor hides, exactly as typed, an empty name included.
		owner.ledger.setName(owner.nameField.getText());
		// This only hides the editor, so the same panel can be shown again.
		owner.setVisible(false);
	}
}
