package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Renders the label column of a record table; the full text is also the cell's tooltip. */
public class ColumnRenderer extends DefaultTableCellRenderer {
	private final JTable table;

	public ColumnRenderer(JTable table) {
		this.table = table;
	}

	@Override
	public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focused, int row, int column) {
		// Renders against the table given at construction, not the one passed in.
		Component c = super.getTableCellRendererComponent(table, value, selected, focused, row, column);
		// The tooltip shows the full text even when the cell cuts it short; null clears it.
		setToolTipText(value != null ? value.toString() : null);
		return c;
	}
}
