package unnamed;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/** The group lookup of the placement editor: a check box, the group combo, its open button and the chosen group. */
class LookupControls {
	JCheckBox checkBox;
	JComboBox<String> comboBox;
	JButton openButton;
	/**
	 * Fields are package-visible and null until set.
	 */
	Entry entry;
}
