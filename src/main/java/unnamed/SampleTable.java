package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of the samples of the record editor: one row selected at a time. */
class SampleTable extends JTable {
	private final RecordEditor owner;

	SampleTable(RecordEditor owner, TableModel model) {
		super(model);
		this.owner = owner;
		// Single selection, so the editor acts on at most one sample row.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
