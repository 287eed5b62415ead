package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click on the target editor's table: the remove button is usable while a row is selected. */
class TableClickListener extends MouseAdapter {
	private final ProjectTargetPanel owner;

	TableClickListener(ProjectTargetPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// With no button there is nothing to enable; getSelectedRow is -1 without a selection,
		// which disables remove.
		if (owner.removeButton != null) owner.removeButton.setEnabled(owner.table.getSelectedRow() >= 0);
	}
}
