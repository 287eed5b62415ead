/*
 * Toolbar action that cuts the host view's selection, then has the toolbar refresh its state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cuts the selected object of the 3-D view.
 */
class CutAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final ModeToolBar owner;

	CutAction(ModeToolBar owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.host.cutSelection();
		// Called after the cut, so the toolbar sees the changed selection.
		owner.refreshState();
	}
}
