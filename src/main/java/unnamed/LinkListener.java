/*
 * Passes each selection change of the dock action to the panel's link toggle. While the panel's
 * updating flag is set, changes are not passed back to it.
 */
package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** The auto-sync toggle of a {@link PovPanel}. */
class LinkListener implements SelectableDockActionListener {

	private final PovPanel panel;

	LinkListener(PovPanel panel) {
		this.panel = panel;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		if (!panel.updating)
			panel.toggleLinked();
	}
}
