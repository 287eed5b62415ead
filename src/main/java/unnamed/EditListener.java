package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The edit button of the target editor: opens the sub-target editor. */
class EditListener implements ActionListener {
	private final ProjectTargetPanel owner;

	EditListener(ProjectTargetPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Does nothing while the target panel has no sub-target dialog.
		if (owner.subDialog != null) owner.subDialog.setVisible(true);
	}
}
