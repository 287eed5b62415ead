/*
 * Builds its menu item through MenuItemFactory, then applies the enabled flag fixed at
 * construction.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**
 * A menu entry that runs an action when chosen (if it is enabled).
 */
public class ActionMenuEntry extends AbstractMenuEntry {

	private final boolean enabled;
	private final Runnable handler;

	public ActionMenuEntry(Messages text, boolean enabled, String iconName, Runnable handler) {
		super(text, iconName);
		this.enabled = enabled;
		this.handler = handler;
	}

	@Override
	public Runnable getHandler() {
		// A null handler given to the constructor falls back to the inherited handler.
		return handler != null ? handler : super.getHandler();
	}

	@Override
	public JComponent createComponent() {
		JMenuItem item = MenuItemFactory.create(this);
		item.setEnabled(enabled);
		// Each call replaces the stored component with a newly built item.
		this.component = item;
		return item;
	}
}
