package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Right-click on a row of the link chooser's table: the row's entry is taken out of the chosen links. */
class TableMouseHandler extends MouseAdapter {
	private final SelectionFrame owner;

	TableMouseHandler(SelectionFrame owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.getButton() != MouseEvent.BUTTON3) return;
		int row = owner.table.rowAtPoint(e.getPoint());
		if (row < 0) return;
		// Sorting or filtering moves view rows; the model row is the one removed.
		int index = owner.table.convertRowIndexToModel(row);
		Object id = owner.tableModel.getValueAt(index, 0);
		// A null id matches nothing in rows.
		owner.rows.removeIf(entry -> id != null && id.equals(entry.getId()));
		owner.tableModel.removeRow(index);
	}
}
