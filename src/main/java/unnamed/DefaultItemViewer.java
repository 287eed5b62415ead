package unnamed;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the properties of the config panel (its kernel) as a table of keys and values.
 */
public class DefaultItemViewer extends JTable {

	private static final long serialVersionUID = 1L;

	/** Shows the kernel's entries. */
	public void show(PropertyMap kernel) {
		// A new model on each call replaces the old rows. Edits in the table change only this
		// model, not the kernel.
		DefaultTableModel model = new DefaultTableModel(new Object[] { "key", "value" }, 0);
		for (java.util.Map.Entry<Object, Object> entry : kernel.entries())
			model.addRow(new Object[] { entry.getKey(), entry.getValue() });
		setModel(model);
	}
}
