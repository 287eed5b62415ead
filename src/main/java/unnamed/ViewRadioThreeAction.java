/*
 * Passes the toggle button's new selected state to the host's hidden-objects setting, then
 * refreshes the tool bar so its buttons match the host.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * Shows or hides the hidden objects of the 3-D view.
 */
class ViewRadioThreeAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final ModeToolBar owner;

	ViewRadioThreeAction(ModeToolBar owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event source must be a button; any other source fails this cast.
		boolean selected = ((AbstractButton) e.getSource()).isSelected();
		owner.host.setHiddenEnabled(selected);
		owner.refreshState();
	}
}
