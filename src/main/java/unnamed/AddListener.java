package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The add button of the target editor: counts the mappings chosen in the combos. */
class AddListener implements ActionListener {
	private final ProjectTargetPanel owner;

	AddListener(ProjectTargetPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each combo with a selection adds one: both selected gives 2, one gives 1, none gives 0.
		int count = (owner.mappingCombo.getSelectedItem() != null ? 1 : 0) + (owner.mappingComboAlt.getSelectedItem() != null ? 1 : 0);
		owner.countLabel.setText(String.valueOf(count));
	}
}
