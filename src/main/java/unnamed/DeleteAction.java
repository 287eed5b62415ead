package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Deletes the selected object of the 3-D view, once confirmed.
 */
class DeleteAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final ModeToolBar owner;

	DeleteAction(ModeToolBar owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The toolbar state is refreshed after confirmDelete returns, whether or not anything was
		// deleted.
		owner.host.confirmDelete();
		owner.refreshState();
	}
}
