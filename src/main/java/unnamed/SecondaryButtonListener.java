package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The Cancel button of the target editor: closes it. */
class SecondaryButtonListener implements ActionListener {
	private final ProjectTargetPanel owner;

	SecondaryButtonListener(ProjectTargetPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only hides the panel; nothing edited is saved here.
		owner.setVisible(false);
	}
}
