package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of the ledger editor's table; they are read-only. */
class ItemTableModel extends DefaultTableModel {
	private final ExpenseDialog owner;

	ItemTableModel(ExpenseDialog owner, Object[][] rows, Object[] columnNames) {
		super(rows, columnNames);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// No cell is editable, whatever the row or column.
		return false;
	}
}
