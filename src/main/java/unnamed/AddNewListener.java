package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The new-entry button of the target editor: opens the sub-target editor. */
class AddNewListener implements ActionListener {
	private final ProjectTargetPanel owner;

	AddNewListener(ProjectTargetPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Without a sub-target editor the button does nothing.
		if (owner.subDialog != null) owner.subDialog.setVisible(true);
	}
}
