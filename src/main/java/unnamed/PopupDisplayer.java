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

	public PopupDisplayer(ContextMenu menu) {
		this.invoker = menu.invoker;
		this.items = new ArrayList<>(List.of(new JMenuItem(String.valueOf(menu.target))));
		this.location = new Point(menu.x, menu.y);
	}

	public PopupDisplayer(Component invoker, List<?> items, Point location) {
		this.invoker = invoker;
		this.items = items;
		this.location = location;
	}

	public JPopupMenu createPopup(Component owner, int x, int y) {
		JPopupMenu popup = new JPopupMenu();
		for (Object item : items) {
			if (item instanceof Action) popup.add((Action) item);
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
}
