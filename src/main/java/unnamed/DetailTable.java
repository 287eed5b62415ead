package unnamed;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** The table of the calendar's detail dialog: only the last column (a check box) can be edited. */
public class DetailTable extends JTable {
	private final CalendarFrame owner;

	public DetailTable(CalendarFrame owner, DefaultTableModel model) {
		super(model);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// The index is the view's, so after reordering the last shown column is the editable one.
		return column == getColumnCount() - 1;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Values in the last column must be Boolean for the check box renderer.
		return column == getColumnCount() - 1 ? Boolean.class : String.class;
	}
}
