package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The add-target button of the target editor: links the ledger with the chosen target. */
class TargetAddListener implements ActionListener {
	private final ProjectTargetPanel owner;

	TargetAddListener(ProjectTargetPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Entry2 target = owner.targetsByName.get((String) owner.targetCombo.getSelectedItem());
		if (target != null) owner.ledger.link(target);
	}
}
