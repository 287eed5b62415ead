package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of the samples of the record editor; they are edited through the window, not in the cells. */
class SampleTableModel extends DefaultTableModel {
	private final RecordEditor owner;

	SampleTableModel(RecordEditor owner, Object[][] rows, Object[] columnNames) {
		super(rows, columnNames);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Read-only cells; the samples are changed through the record editor window.
		return false;
	}
}
