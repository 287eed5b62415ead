package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The remove-target button of the target editor: takes the chosen target out of the ledger's links. */
class TargetRemoveListener implements ActionListener {
	private final ProjectTargetPanel owner;

	TargetRemoveListener(ProjectTargetPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Entry2 target = owner.targetsByName.get((String) owner.targetCombo.getSelectedItem());
		// Only the link is removed; the keyframe added with it and its table row stay.
		if (target != null) owner.ledger.getLinks().remove(target);
	}
}
