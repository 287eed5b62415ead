/*
 * Removes a ledger transaction on right-click after a yes/no confirmation showing the row's second
 * column.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/** Right-click on a row of the ledger editor's table: after a confirmation, the transaction is removed. */
class TableMouseListener extends MouseAdapter {
	private final ExpenseDialog owner;

	TableMouseListener(ExpenseDialog owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.getButton() != MouseEvent.BUTTON3 || owner.ledger == null) return;
		int row = owner.table.rowAtPoint(e.getPoint());
		if (row < 0) return;
		// The view row is mapped to the model index, which is then also used as the position in
		// the ledger's transaction list, so the two must stay in the same order.
		int index = owner.table.convertRowIndexToModel(row);
		if (JOptionPane.showConfirmDialog(owner, owner.table_model.getValueAt(index, 1), owner.getTitle(),
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
		owner.ledger.getTransactions().remove(index);
		owner.table_model.removeRow(index);
	}
}
