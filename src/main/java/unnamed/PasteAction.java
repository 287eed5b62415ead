/*
 * A toolbar action that pastes through its owner toolbar's host and then has the toolbar refresh
 * its state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Pastes the copied object into the 3-D view.
 */
class PasteAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final ModeToolBar owner;

	PasteAction(ModeToolBar owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.host.pasteSelection();
		// Runs after the paste, so the refresh sees its result.
		owner.refreshState();
	}
}
