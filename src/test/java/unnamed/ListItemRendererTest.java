/*
 * Checks that the list cell renderer returns itself for a cell, shows the item's name in its first
 * child text field, and draws that field's border in the item's colour with a left inset of 10.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;

import org.junit.jupiter.api.Test;

class ListItemRendererTest {

	@Test
	void showsAnItemsLabelInABorderOfItsColour() {
		Container2 item = new Container2(null);
		item.setName("Hall", false);
		item.color = Color.RED;
		ListItemRenderer renderer = new ListItemRenderer(new ItemListView(), true);

		// Arguments are index 0, selected true and focused false; the renderer is expected to
		// reuse itself rather than build a new component.
		ListItemRenderer cell = (ListItemRenderer) renderer.getListCellRendererComponent(new JList<>(), item, 0, true, false);

		assertSame(renderer, cell);
		JTextField field = (JTextField) cell.getComponent(0);
		assertEquals("Hall", field.getText());
		MatteBorder border = (MatteBorder) field.getBorder();
		assertEquals(Color.RED, border.getMatteColor());
		// Only the left inset is checked; the other sides are not pinned by this test.
		assertEquals(10, border.getBorderInsets().left);
	}
}
