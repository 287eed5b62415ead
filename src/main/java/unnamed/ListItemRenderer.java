/*
 * Renders list entries with one shared panel that holds a centered text field. Each render call
 * restyles that field from a Container2 value and hands back the same panel.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

// displays each list item in a text field
class ListItemRenderer extends JPanel implements ListCellRenderer {

	private static final long serialVersionUID = 1L;
	private JTextField textField;
	private boolean showBorder;
	final ItemListView owner;

	public ListItemRenderer(ItemListView owner, boolean showBorder) {
		super();
		this.owner = owner;
		this.showBorder = showBorder;
		textField = new JTextField();
		textField.setHorizontalAlignment(JTextField.CENTER);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(textField);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		if (value instanceof Container2) {
			Container2 item = (Container2) value;
			if (item != null) {
				if (showBorder) {
					// When borders are on, a selected item gets 10-pixel left and right edges in
					// its own color, and any other item gets 2 pixels.
					int x = isSelected ? 10 : 2;
					textField.setBorder(BorderFactory.createMatteBorder(2, x, 2, x, item.getColor()));
				}

				textField.setText(item.getLabel());
			}
		}

		// The panel is shared across cells, so a value that is not a Container2 keeps the previous
		// cell's text and border.
		return this;
	}

}
