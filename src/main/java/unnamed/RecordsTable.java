package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of the samples of the group records window: one row selected at a time. */
class RecordsTable extends JTable {
	private final GroupRecordsDialog owner;

	RecordsTable(GroupRecordsDialog owner, TableModel model) {
		super(model);
		this.owner = owner;
		// Only one row can be selected, so actions on the selection always concern a single
		// sample.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
