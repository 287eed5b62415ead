package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/** The one-time box of the ledger editor: shows the date panel while it is checked. */
class CheckBoxHandler implements ActionListener {
	private final ExpenseDialog owner;
	private final JPanel datePanel;

	CheckBoxHandler(ExpenseDialog owner, JPanel datePanel) {
		this.owner = owner;
		this.datePanel = datePanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The source must be a button; the panel is shown only while it is selected.
		datePanel.setVisible(((AbstractButton) e.getSource()).isSelected());
		// Lays out the owner again so that the shown or hidden panel takes effect.
		owner.validate();
	}
}
