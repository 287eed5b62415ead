package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of the samples of the group records window; they are edited through the window, not in the cells. */
class RecordsTableModel extends DefaultTableModel {
	private final GroupRecordsDialog owner;

	RecordsTableModel(GroupRecordsDialog owner, Object[][] rows, Object[] columnNames) {
		super(rows, columnNames);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Returns false for every cell, whatever the row or column, including rows added later.
		return false;
	}
}
