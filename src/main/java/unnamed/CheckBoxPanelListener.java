/*
 * Shows or hides window.positionPanel inside a given panel as a check box toggles. The panel is
 * added with the layout constraint in label, then the panel and its parent are laid out again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

class CheckBoxPanelListener implements ActionListener {
	final SequenceEditDialog window;
	private final JPanel panel;
	
	CheckBoxPanelListener(SequenceEditDialog window, JPanel panel) {
		this.window = window;
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent event) {
		int[] currentVersion = SequenceEditDialog.getState();
		JCheckBox source = (JCheckBox)(event.getSource());
		if (source.isSelected()) {
			// Adding a component that already sits in this container moves it rather than
			// duplicating it.
			panel.add(window.positionPanel, label);
		} else {
			panel.remove(window.positionPanel);
			// When getState() returns null, the panel is put straight back, so unchecking leaves
			// it shown.
			if (currentVersion == null) {
				panel.add(window.positionPanel, label);
			}
		}
		
		// Both levels are revalidated and repainted within 50 ms, so the size change reaches the
		// enclosing layout.
		panel.validate();
		panel.repaint(50);
		
		panel.getParent().validate();
		panel.getParent().repaint(50);
	}
	
	private static final String label;
	// decodes the encrypted layout constraint
	static {
		// Each char is XORed with 21 ^ salt, where salt is chosen by index % 7.
		char[] chars = ("").toCharArray();
		int index = 0;
		do {
			int salt;
			switch (index % 7) {
			case 0: salt = 95; break;
			case 1: salt = 14; break;
			case 2: salt = 21; break;
			case 3: salt = 25; break;
			case 4: salt = 54; break;
			case 5: salt = 126; break;
			default: salt = 125; break;
			}
			chars[index] ^= 21 ^ salt;
			index++;
		} while (index < chars.length);
		label = new String(chars).intern();
	}
}
