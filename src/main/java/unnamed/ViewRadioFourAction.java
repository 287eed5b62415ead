/*
 * Passes the toggle button's new selected state to the host's lock setting, then refreshes the
 * tool bar so its buttons show that state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * Locks or unlocks the 3-D view.
 */
class ViewRadioFourAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final ModeToolBar owner;

	ViewRadioFourAction(ModeToolBar owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only a button can fire this action; any other event source fails the cast.
		boolean selected = ((AbstractButton) e.getSource()).isSelected();
		owner.host.setLockEnabled(selected);
		owner.refreshState();
	}
}
