package unnamed;

import javax.swing.JCheckBoxMenuItem;

/**
 * The menu item of a conditional entry as a check box, checked while the entry's state is active;
 * choosing it tells the entry's listener the new check state.
 */
public class DefaultMenuItem extends JCheckBoxMenuItem {

	private static final long serialVersionUID = 1L;

	public DefaultMenuItem(ConditionalMenuItem entry) {
		// The check state is taken from the entry only once, when the item is built.
		super(entry.getText(), entry.getIcon(), entry.isStateActive());
		addActionListener(e -> {
			// isSelected is read after the click has toggled the box, so the listener gets the new
			// state.
			if (entry.selectedListener != null)
				entry.selectedListener.accept(isSelected());
		});
	}
}
