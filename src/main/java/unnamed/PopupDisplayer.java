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

	/** The menu of a target: for a document, an item that shows it in every view; else its name. */
	public PopupDisplayer(ContextMenu menu) {
		this.invoker = menu.invoker;
		JMenuItem item = new JMenuItem(nameOf(menu.target));
		if (menu.target instanceof FileContext) item.addActionListener(e -> ((FileContext) menu.target).reveal());
		else item.setEnabled(false);
		this.items = new ArrayList<>(List.of(item));
		this.location = new Point(menu.x, menu.y);
	}

	private static String nameOf(Object target) {
		if (target instanceof FileContext) return ((FileContext) target).getName();
		if (target instanceof Entry) return ((Entry) target).getName();
		if (target instanceof Entry2) return ((Entry2) target).getName();
		return target != null ? target.toString() : null;
	}

	public PopupDisplayer(Component invoker, List<?> items, Point location) {
		this.invoker = invoker;
		this.items = items;
		this.location = location;
	}

	public JPopupMenu createPopup(Component owner, int x, int y) {
		JPopupMenu popup = new JPopupMenu();
		for (Object item : items) {
			if (item instanceof MenuEntry) popup.add(((MenuEntry) item).createComponent());
			else if (item instanceof Action) popup.add((Action) item);
			else if (item instanceof JMenuItem) popup.add((JMenuItem) item);
			else if (item instanceof Component) popup.add((Component) item);
			else popup.add(new JMenuItem(String.valueOf(item)));
		}
		popup.setLocation(x, y);
		return popup;
	}

	public void show() {
		createPopup(invoker, location.x, location.y).show(invoker, location.x, location.y);
	}

	/** A sub-menu entry with a label and an icon, to be filled with entries. */
	public static SubMenuEntry createSubMenu(Messages label, String iconName) {
		return new SubMenuEntry(label, iconName);
	}
}
