package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The add-target button of the target editor: links the ledger with the chosen target and gives the ledger the
 * target's key frame (the description, the target's group, amount and times), shown as a row of its table.
 */
class TargetAddListener implements ActionListener {
	private final ProjectTargetPanel owner;

	TargetAddListener(ProjectTargetPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Entry2 target = owner.targetsByName.get((String) owner.targetCombo.getSelectedItem());
		// With no target chosen, or one already linked, nothing is added, so links and rows are
		// never duplicated.
		if (target == null || owner.ledger.getLinks().contains(target)) return;
		owner.ledger.link(target);
		Keyframe keyframe = new Keyframe(target.getName(), owner.descriptionField.getText(), target.getEntry(), target.getAmount(),
				target.getStartTime().getTimeInMillis(), target.getEndTime().getTimeInMillis());
		owner.ledger.getKeyframes().add(keyframe);
		// Clears the table before loadRows refills it, so rows are not listed twice.
		owner.table_model.setRowCount(0);
		owner.loadRows();
	}
}
