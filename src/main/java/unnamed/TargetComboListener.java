/*
 * Looks up the chosen target by name, takes its document's dataset, and rebuilds both the
 * name-to-item map and the second mapping combo's list from that dataset's items.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The target combo of the target editor: fills the second mapping combo from the chosen target's dataset. */
class TargetComboListener implements ActionListener {
	private final ProjectTargetPanel owner;

	TargetComboListener(ProjectTargetPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Entry2 target = owner.targetsByName.get((String) owner.targetCombo.getSelectedItem());
		Dataset dataset = target != null ? AmountFormatter.getDataset(target.getDocument()) : null;
		// The map is cleared before refilling, so a missing target or dataset leaves both the map
		// and the list empty rather than stale.
		owner.mappingsByNameB.clear();
		javax.swing.DefaultComboBoxModel<String> names = new javax.swing.DefaultComboBoxModel<>();
		if (dataset != null) {
			for (Item item : dataset.getItems()) {
				names.addElement(item.getName());
				owner.mappingsByNameB.put(item.getName(), item);
			}
		}
		if (owner.mappingComboAlt != null) owner.mappingComboAlt.setModel(names);
	}
}
