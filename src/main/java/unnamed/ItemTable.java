package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The ledger editor's table: one row selected at a time, sortable. */
class ItemTable extends JTable {
	private final ExpenseDialog owner;

	ItemTable(ExpenseDialog owner, TableModel model) {
		super(model);
		this.owner = owner;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With sorting on, view rows differ from model rows and must be converted.
		setAutoCreateRowSorter(true);
	}
}
