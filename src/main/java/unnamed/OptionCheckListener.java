package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The option box of the target editor: shows or hides the mapping rows. */
class OptionCheckListener implements ActionListener {
	private final ProjectTargetPanel owner;

	OptionCheckListener(ProjectTargetPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean shown = owner.optionCheck.isSelected();
		owner.statusLabel.setVisible(shown);
		owner.countLabel.setVisible(shown);
		owner.mappingCombo.setVisible(shown);
		owner.addButton.setVisible(shown);
		owner.editButton.setVisible(shown);
		// Lays the action panel out again so it drops or regains the space of the hidden rows.
		owner.actionPanel.revalidate();
	}
}
