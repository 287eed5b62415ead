/*
 * Passes the toggle button's new selected state to the host's snap setting, then refreshes the
 * tool bar so its buttons match the host.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * Turns snapping in the 3-D view on or off.
 */
class ViewRadioTwoAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final ModeToolBar owner;

	ViewRadioTwoAction(ModeToolBar owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only a button can fire this action; any other event source fails the cast.
		boolean selected = ((AbstractButton) e.getSource()).isSelected();
		owner.host.setSnapEnabled(selected);
		owner.refreshState();
	}
}
