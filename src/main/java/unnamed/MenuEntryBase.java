package unnamed;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * The base of the menu entries: a text (a message), an icon, the condition under which the entry is
 * offered, and the component made for it last.
 */
public abstract class MenuEntryBase implements MenuEntry {

	protected JComponent component;
	private Messages action;
	private Icon icon;
	private OptionFactory condition;

	public void setAction(Messages action) {
		this.action = action;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setCondition(OptionFactory condition) {
		this.condition = condition;
	}

	public String getText() {
		// A missing message gives empty text, so menu items always get a string.
		return action == null ? "" : action.toString();
	}

	public abstract boolean isCheckable();

	public abstract boolean isSelected();

	public abstract Runnable getHandler();
}
