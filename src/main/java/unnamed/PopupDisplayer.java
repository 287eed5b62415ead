package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/** Builds a popup menu from its items and shows it. */
public class PopupDisplayer {
	private final Component invoker;
	private final List<?> items;
	private final Point location;

	/**
	 * The menu of a target: its name as the title row; for a document, a separator and the sub-menus that show,
	 * hide, locate or isolate it in each view.
	 */
	public PopupDisplayer(ContextMenu menu) {
		this.invoker = menu.invoker;
		List<MenuEntry> entries = new ArrayList<>();
		// String.valueOf turns a null name into the text "null".
		entries.add(new HeaderMenuItem(new Messages(String.valueOf(nameOf(menu.target)))));
		// Only a document gets the separator and the view sub-menus.
		if (menu.target instanceof FileContext) {
			entries.add(new MenuSeparatorEntry());
			ViewActionEntry.buildEntries(entries, (FileContext) menu.target, menu, AppContext3.getInstance());
		}
		this.items = entries;
		this.location = new Point(menu.x, menu.y);
	}

	private static String nameOf(Object target) {
		// Types are tested in this order; the first match names the target.
		if (target instanceof FileContext) return ((FileContext) target).getName();
		if (target instanceof Entry) return ((Entry) target).getName();
		if (target instanceof Entry2) return ((Entry2) target).getName();
		return target != null ? target.toString() : null;
	}

	/** The menu of the items; a menu item given is wrapped as an entry. */
	public PopupDisplayer(Component invoker, List<?> items, Point location) {
		this.invoker = invoker;
		List<Object> entries = new ArrayList<>();
		for (Object item : items)
			entries.add(item instanceof JMenuItem ? new MenuItemWrapper((JMenuItem) item) : item);
		this.items = entries;
		this.location = location;
	}

	public JPopupMenu createPopup(Component owner, int x, int y) {
		JPopupMenu popup = new JPopupMenu();
		for (Object item : items) {
			// Entries build their own component, actions and components are added directly, and
			// anything else becomes a text item.
			if (item instanceof MenuEntry) popup.add(((MenuEntry) item).createComponent());
			else if (item instanceof Action) popup.add((Action) item);
			else if (item instanceof Component) popup.add((Component) item);
			else popup.add(new JMenuItem(String.valueOf(item)));
		}
		popup.setLocation(x, y);
		return popup;
	}

	public void show() {
		// A new popup is built for each show.
		createPopup(invoker, location.x, location.y).show(invoker, location.x, location.y);
	}

	/** A sub-menu entry with a label and an icon, to be filled with entries. */
	public static SubMenuEntry createSubMenu(Messages label, String iconName) {
		return new SubMenuEntry(label, iconName);
	}
}
