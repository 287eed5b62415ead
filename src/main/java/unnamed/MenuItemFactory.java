package unnamed;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

/**
 * Makes the Swing menu item of an entry: its text and icon, a check box when the entry is checkable,
 * and its handler run when the item is chosen.
 */
public final class MenuItemFactory {

	private MenuItemFactory() {
	}

	public static JMenuItem create(MenuEntryBase entry) {
		// The check state is read once here; later changes to the entry do not update the item.
		JMenuItem item = entry.isCheckable() ? new JCheckBoxMenuItem(entry.getText(), entry.getIcon(), entry.isSelected())
				: new JMenuItem(entry.getText(), entry.getIcon());
		// The handler is looked up on each click, so the one current at that moment is run.
		item.addActionListener(e -> entry.getHandler().run());
		return item;
	}
}
