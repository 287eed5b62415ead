package unnamed;

import java.util.ArrayList;

import org.jdesktop.swingx.JXTreeTable;

/**
 * A record table of the calendar: the category tree of a store, with the given columns (named by the labels map),
 * editable or not, showing up to the given number of rows.
 */
public class DataTable extends JXTreeTable implements SearchListener {
	protected final Object store;
	protected final PropertyMap source;
	protected final PropertyMap toField;
	protected final ArrayList details;
	protected final PropertyMap alarm;

	public DataTable(Object store, CategoryTreeModel model, String[] columns, PropertyMap source, boolean enabled, int limit,
			PropertyMap labels, PropertyMap toField, ArrayList details, PropertyMap alarm) {
		super(model);
		this.store = store;
		this.source = source;
		this.toField = toField;
		this.details = details;
		this.alarm = alarm;
		setEditable(enabled);
		setVisibleRowCount(limit);
		// A column gets a title only while both the names array and the table have a column at
		// that index. A name with no label keeps its default title.
		for (int i = 0; columns != null && labels != null && i < columns.length && i < getColumnCount(); i++) {
			Object label = labels.get(columns[i]);
			if (label != null) getColumnExt(i).setTitle(label.toString());
		}
	}

	/** Selects the first row with a cell that matches the search's condition. */
	@Override
	public void searchChanged(SearchEvent event) {
		FilterCondition condition = event.getCondition();
		// The old selection is cleared first, so a search with no condition or no match leaves
		// nothing selected.
		clearSelection();
		if (condition == null) return;
		// Rows are scanned top to bottom and cells left to right. Only the first matching row is
		// selected and scrolled to.
		for (int row = 0; row < getRowCount(); row++) {
			for (int col = 0; col < getColumnCount(); col++) {
				if (condition.matches(getValueAt(row, col))) {
					setRowSelectionInterval(row, row);
					scrollRowToVisible(row);
					return;
				}
			}
		}
	}

	@Override
	public void searchCleared(SearchEvent event) {
		clearSelection();
	}

	/** The index of the tree column, or -1. */
	public int getTreeColumn() {
		return getHierarchicalColumn();
	}
}
