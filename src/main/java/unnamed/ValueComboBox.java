package unnamed;

import javax.swing.JComboBox;

/** A combo box offering the values of a {@link Registry} list. */
class ValueComboBox extends JComboBox<String> {
	private static final long serialVersionUID = 1L;

	/** Replaces the items with the values registered under the key. */
	void loadItems(String key) {
		// Cleared first, so loading the same key twice does not repeat items.
		removeAllItems();
		for (String value : Registry.getInstance().get(key)) {
			addItem(value);
		}
	}

	Object getSelectedValue() {
		return getSelectedItem();
	}
}
