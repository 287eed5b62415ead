package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

/** The item editor's table: one row per item (copies, so that Cancel changes nothing); name and x/y/z can be edited. */
class ItemTable2 {

	/** The rows of the table. */
	class Model extends AbstractTableModel {
		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			return Columns.values().length;
		}

		@Override
		public String getColumnName(int column) {
			// The headers are the enum constant names as written.
			return Columns.values()[column].name();
		}

		@Override
		public Class<?> getColumnClass(int column) {
			// The column class picks the editor and renderer: a check box for active, numbers for
			// id and x/y/z.
			switch (Columns.values()[column]) {
			case activeColumn: return Boolean.class;
			case idColumn: return Integer.class;
			case XColumn: case YColumn: case ZColumn: return Double.class;
			default: return String.class;
			}
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			Columns c = Columns.values()[column];
			// Only name and x/y/z can be edited, and only while the table is editable.
			return editable && (c == Columns.nameColumn || c == Columns.XColumn || c == Columns.YColumn || c == Columns.ZColumn);
		}

		@Override
		public Object getValueAt(int row, int column) {
			Item item = rows.get(row);
			switch (Columns.values()[column]) {
			case activeColumn: return item.b();
			// The id is the model row number counted from 1. It is not stored, so it shifts when
			// rows are removed.
			case idColumn: return row + 1;
			case nameColumn: return item.getName();
			case XColumn: return item.getPosition().x;
			case YColumn: return item.getPosition().y;
			case ZColumn: return item.getPosition().z;
			case editModeColumn: return String.valueOf(item.h());
			default: return null;
			}
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			Item item = rows.get(row);
			switch (Columns.values()[column]) {
			case nameColumn: item.setName(value != null ? value.toString() : null); break;
			// The value must be a Number, as the Double column class's editor gives.
			case XColumn: item.getPosition().x = ((Number) value).doubleValue(); break;
			case YColumn: item.getPosition().y = ((Number) value).doubleValue(); break;
			case ZColumn: item.getPosition().z = ((Number) value).doubleValue(); break;
			// Other columns change nothing and fire no update.
			default: return;
			}
			fireTableCellUpdated(row, column);
		}

		/** The item of a row of the view. */
		Item a(int viewRow) {
			if (viewRow < 0) return null;
			// The view row is converted because sorting may order the view differently from the
			// list.
			return rows.get(view.convertRowIndexToModel(viewRow));
		}

		/** Removes the row of the view. */
		void b(int viewRow) {
			if (viewRow < 0) return;
			int index = view.convertRowIndexToModel(viewRow);
			rows.remove(index);
			// The deletion is reported with the model index.
			fireTableRowsDeleted(index, index);
		}
	}

	private final List<Item> rows = new ArrayList<>();
	private final Model model = new Model();
	private final JXTable view = new JXTable(model);
	private boolean editable = true;

	Model a() {
		return model;
	}

	JXTable b() {
		return view;
	}

	Model c() {
		return model;
	}

	/** Adds a row: a copy of the item. */
	void a(Item item) {
		// A copy is stored, so edits stay off the caller's item until the rows are read back.
		rows.add(item.o());
		model.fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	/** Hides the column of the model. */
	void a(int column) {
		// The argument is a model column, but getColumnExt takes a view column, hence the
		// conversion.
		view.getColumnExt(view.convertColumnIndexToView(column)).setVisible(false);
	}

	void b(boolean editable) {
		// This takes effect on the next isCellEditable check.
		this.editable = editable;
	}

	/** The rows' items, in model order. */
	List<Item> d() {
		// This is the live list, not a copy. Changes made through it fire no table events until e
		// is called.
		return rows;
	}

	/** Shows the rows again. */
	void e() {
		model.fireTableDataChanged();
	}

	/** The number of rows. */
	int f() {
		return rows.size();
	}
}
