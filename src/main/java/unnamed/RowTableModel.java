package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of the linked entries of the link chooser; they are edited through the window, not in the cells. */
class RowTableModel extends DefaultTableModel {
	private final SelectionFrame owner;

	RowTableModel(SelectionFrame owner, Object[][] rows, Object[] columnNames) {
		super(rows, columnNames);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Every cell is read-only, so a double click never opens a cell editor.
		return false;
	}
}
