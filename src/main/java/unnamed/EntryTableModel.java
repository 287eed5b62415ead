/*
 * A DefaultTableModel over the given rows and column names; the owner argument is ignored.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

public class EntryTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;

    public EntryTableModel(Object owner, Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }
}
