/*
 * Passes each selection change of the dock action to the panel's lock toggle. While the panel's
 * updating flag is set, changes are not passed back.
 */
package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** The lock toggle of a {@link PovPanel}. */
class LockListener implements SelectableDockActionListener {

	private final PovPanel panel;

	LockListener(PovPanel panel) {
		this.panel = panel;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		if (!panel.updating)
			panel.toggleLocked();
	}
}
