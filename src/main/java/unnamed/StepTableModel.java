package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of the steps of the sequence editor; they are edited through the window, not in the cells. */
class StepTableModel extends DefaultTableModel {
	private final SequenceEditDialog owner;

	StepTableModel(SequenceEditDialog owner, Object[][] rows, Object[] columnNames) {
		super(rows, columnNames);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// No cell is ever editable, so values change only through the editor window.
		return false;
	}
}
