package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ToolTipManager;

/** Shows the project details of a {@link ProjectDialog}'s edit label at once while the mouse is over it. */
class EditLabelMouseListener extends MouseAdapter {
	private int savedDelay;

	EditLabelMouseListener(ProjectDialog dialog) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Saved first, since one ToolTipManager serves the whole application.
		savedDelay = ToolTipManager.sharedInstance().getInitialDelay();
		ToolTipManager.sharedInstance().setInitialDelay(0);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Restored so that other components keep their usual tooltip delay.
		ToolTipManager.sharedInstance().setInitialDelay(savedDelay);
	}
}
