package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The first mapping radio of the target editor: the ledger's own mapping is used. */
class PrimaryRadioListener implements ActionListener {
	private final ProjectTargetPanel owner;

	PrimaryRadioListener(ProjectTargetPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only one of the two mapping combos shows at a time.
		owner.mappingCombo.setVisible(true);
		owner.mappingComboAlt.setVisible(false);
		owner.actionCombo.setEnabled(false);
		// Lays the action panel out again after the swap.
		owner.actionPanel.revalidate();
	}
}
