package unnamed;

import javax.swing.JMenuItem;

/**
 * The menu item of a conditional entry, without icon: choosing it tells the entry's listener the
 * opposite of the current state.
 */
public class PlainMenuItem extends JMenuItem {

	private static final long serialVersionUID = 1L;

	public PlainMenuItem(ConditionalMenuItem entry) {
		super(entry.getText());
		// The state is read at click time, so the item follows later state changes.
		addActionListener(e -> {
			// Without a listener the click does nothing.
			if (entry.selectedListener != null)
				entry.selectedListener.accept(!entry.isStateActive());
		});
	}
}
