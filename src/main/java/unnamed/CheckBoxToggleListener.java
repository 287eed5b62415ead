/*
 * Adds or removes panel.detailPanel in its ObjectPropertiesPanel as a check box toggles. It then
 * revalidates and repaints three nested container levels so the size change shows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class CheckBoxToggleListener implements ActionListener {
	final ObjectPropertiesPanel panel;
	
	CheckBoxToggleListener(ObjectPropertiesPanel panel) {
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent event) {
		JCheckBox source = (JCheckBox) event.getSource();
		int[] currentVersion = SequenceEditDialog.getState();
		if (source.isSelected()) {
			// Adding a component that already sits in the panel moves it instead of adding a copy.
			panel.add(panel.detailPanel, label);
		} else {
			panel.remove(panel.detailPanel);
			// A null from SequenceEditDialog.getState() puts the panel back right after removing
			// it.
			if (currentVersion == null) {
				panel.add(panel.detailPanel, label);
			}
		}
		
		panel.validate();
		panel.repaint(50);
		
		panel.getParent().validate();
		panel.getParent().repaint(50);
		
		// The grandparent is refreshed as well, since the change has to reach two containers up.
		panel.getParent().getParent().validate();
		panel.getParent().getParent().repaint(50);
	}
	
	private static final String label;
	// decodes the encrypted layout constraint
	static {
		// Each char is XORed with 38 ^ salt, where salt is chosen by index % 7.
		char[] chars = ("").toCharArray();
		int index = 0;
		do {
			int salt;
			switch (index % 7) {
			case 0: salt = 56; break;
			case 1: salt = 16; break;
			case 2: salt = 60; break;
			case 3: salt = 76; break;
			case 4: salt = 2; break;
			case 5: salt = 65; break;
			default: salt = 102; break;
			}
			chars[index] ^= 38 ^ salt;
			index++;
		} while (index < chars.length);
		label = new String(chars).intern();
	}
}
