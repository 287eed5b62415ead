package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of the linked entries of the link chooser: one row selected at a time. */
class EntryTable extends JTable {
	private final SelectionFrame owner;

	EntryTable(SelectionFrame owner, TableModel model) {
		super(model);
		this.owner = owner;
		// Only one row can be selected, so the chooser always acts on a single entry.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
