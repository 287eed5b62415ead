package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/** The default box of the target editor: without the default, the add/remove target buttons are shown. */
class DefaultCheckListener implements ActionListener {
	private final ProjectTargetPanel owner;
	private final JPanel panel;

	DefaultCheckListener(ProjectTargetPanel owner, JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Checked removes the button panel. Unchecked adds it back on a new line.
		if (((AbstractButton) e.getSource()).isSelected())
			owner.mainPanel.remove(panel);
		else
			owner.mainPanel.add(panel, "newline");
		// Without revalidate the removed or added panel would not be laid out again.
		owner.mainPanel.revalidate();
	}
}
