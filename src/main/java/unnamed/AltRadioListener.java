package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The second mapping radio of the target editor: the target's mapping and an action are used. */
class AltRadioListener implements ActionListener {
	private final ProjectTargetPanel owner;

	AltRadioListener(ProjectTargetPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.mappingCombo.setVisible(false);
		owner.mappingComboAlt.setVisible(true);
		owner.actionCombo.setEnabled(true);
		// Visibility changed above, so the panel must lay out again to show the other combo.
		owner.actionPanel.revalidate();
	}
}
