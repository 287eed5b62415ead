/*
 * Toggles the host's selection only when the click leaves the button selected, then refreshes the
 * tool bar.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * Toggles the selection in the 3-D view.
 */
class ViewRadioSixAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final ModeToolBar owner;

	ViewRadioSixAction(ModeToolBar owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean selected = ((AbstractButton) e.getSource()).isSelected();
		// Deselecting the button changes nothing on the host; the refresh still runs, so the tool
		// bar shows the host's state again.
		if (selected)
			owner.host.toggleSelection();
		owner.refreshState();
	}
}
