package unnamed;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;

/**
 * A menu entry that opens a sub-menu of entries; it can be highlighted (bold).
 */
public class SubMenuEntry extends AbstractMenuEntry implements HighlightableEntry {

	private List<MenuEntry> entries = new ArrayList<>();
	private boolean highlighted;

	public SubMenuEntry(Messages text, String iconName) {
		super(text, iconName);
	}

	public void setEntries(List<MenuEntry> entries) {
		// Stores the list itself, not a copy; a null list makes n and createComponent throw.
		this.entries = entries;
	}

	/** Whether the sub-menu has no entries. */
	public boolean n() {
		return entries.isEmpty();
	}

	@Override
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	@Override
	public JComponent createComponent() {
		JMenu menu = new JMenu(getText());
		menu.setIcon(getIcon());
		// The highlight is read only here, so a change takes effect on the next build.
		if (highlighted)
			menu.setFont(menu.getFont().deriveFont(Font.BOLD));
		for (MenuEntry entry : entries)
			menu.add(entry.createComponent());
		this.component = menu;
		return menu;
	}
}
