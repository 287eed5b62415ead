package unnamed;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** A row of the registry list: the text of one registry entry (nothing when the registry has none for the key). */
class ItemRow extends JPanel {
	private final Object entry;

	ItemRow(Object entry) {
		this.entry = entry;
		setLayout(new MigLayout());
		// A null entry gives an empty label rather than the text "null".
		add(new JLabel(entry != null ? String.valueOf(entry) : null));
	}
}
