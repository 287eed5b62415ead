/*
 * A toolbar action that has the owner's host copy the current selection, then refreshes the
 * toolbar's state so its controls match.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Copies the selected object of the 3-D view.
 */
class CopyAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final ModeToolBar owner;

	CopyAction(ModeToolBar owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.host.copySelection();
		owner.refreshState();
	}
}
