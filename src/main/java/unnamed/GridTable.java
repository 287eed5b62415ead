package unnamed;

import java.util.List;

import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/**
 * A table of result rows that a search field filters: a row is shown when the search's condition
 * matches one of its cells.
 */
public class GridTable extends JXTable implements SearchListener {

	private static final long serialVersionUID = 1L;

	/**
	 * The column count is the longest row's length, and shorter rows get empty trailing cells. The
	 * model is replaced, so columns take default names.
	 */
	public void setRows(List<Object[]> rows) {
		int columns = 0;
		for (Object[] row : rows)
			columns = Math.max(columns, row.length);
		DefaultTableModel model = new DefaultTableModel(0, columns);
		for (Object[] row : rows)
			model.addRow(row);
		setModel(model);
	}

	public void setFilter(FilterCondition condition) {
		// A null condition shows every row.
		setRowFilter(condition == null ? null : new RowFilter<TableModel, Integer>() {
			@Override
			public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
				// A row is shown when any cell matches; a row with no cells never is.
				for (int i = 0; i < entry.getValueCount(); i++)
					if (condition.matches(entry.getValue(i)))
						return true;
				return false;
			}
		});
	}

	@Override
	public void searchChanged(SearchEvent event) {
		setFilter(event.getCondition());
	}

	@Override
	public void searchCleared(SearchEvent event) {
		setFilter(null);
	}
}
