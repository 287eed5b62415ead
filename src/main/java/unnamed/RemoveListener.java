package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The remove button of the target editor: removes the selected keyframe row. */
class RemoveListener implements ActionListener {
	private final ProjectTargetPanel owner;

	RemoveListener(ProjectTargetPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int row = owner.table.getSelectedRow();
		if (row < 0) return;
		// The view row is mapped to the model row, because sorting or filtering may order them
		// differently.
		int index = owner.table.convertRowIndexToModel(row);
		// The keyframe list may be shorter than the table; the table row is removed either way.
		if (index < owner.ledger.getKeyframes().size()) owner.ledger.getKeyframes().remove(index);
		owner.table_model.removeRow(index);
	}
}
