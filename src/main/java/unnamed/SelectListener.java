/*
 * Turns each change of a dockable toggle action into a colour-mode switch on its panel.
 */
package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** The colour toggle of a {@link PovPanel}. */
class SelectListener implements SelectableDockActionListener {

	private final PovPanel panel;

	SelectListener(PovPanel panel) {
		this.panel = panel;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		// While the panel's updating flag is set, changes are ignored and the colour mode stays as
		// it is.
		if (!panel.updating)
			panel.toggleColorMode();
	}
}
