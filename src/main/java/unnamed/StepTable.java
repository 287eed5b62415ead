package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of the steps of the sequence editor: one row selected at a time. */
class StepTable extends JTable {
	private final SequenceEditDialog owner;

	StepTable(SequenceEditDialog owner, TableModel model) {
		super(model);
		this.owner = owner;
		// Single selection keeps each edit or removal on exactly one step row.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
