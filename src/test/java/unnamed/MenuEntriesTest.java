/*
 * Checks the menu entry types, each of which builds its Swing component when asked, and a popup
 * displayer that builds a popup either from a context menu's target or from a given list of items.
 * Since createComponent is called again for each use, a conditional item reads its condition anew
 * every time.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

class MenuEntriesTest {

	@Test
	void entriesMakeTheirMenuComponents() {
		AtomicBoolean shown = new AtomicBoolean(true);
		List<Boolean> chosen = new ArrayList<>();
		// The first text is shown while the condition supplier returns true, the second while it
		// returns false; the consumer gets the value chosen on click.
		ConditionalMenuItem toggle = ConditionalMenuItem.create(new Messages("Hide grid"), new Messages("Show grid"),
				chosen::add, shown::get);
		JMenuItem toggleItem = (JMenuItem) toggle.createComponent();
		assertEquals("Hide grid", toggleItem.getText());
		toggleItem.doClick();
		// Clicking while the condition is true passes false, the opposite of the current state, to
		// the consumer.
		assertEquals(List.of(false), chosen);
		shown.set(false);
		// Asked again after the condition flips, the same entry builds a new item with the other
		// label.
		assertEquals("Show grid", ((JMenuItem) toggle.createComponent()).getText());

		JMenuItem header = new HeaderMenuItem(new Messages("Views")).createComponent();
		assertEquals("Views", header.getText());
		// Bold is tested with a bit mask, since the font may carry other style bits as well.
		assertTrue((header.getFont().getStyle() & Font.BOLD) != 0);
		assertEquals(SwingConstants.CENTER, header.getHorizontalAlignment());

		JComponent separator = new MenuSeparatorEntry().createComponent();
		assertInstanceOf(JPopupMenu.Separator.class, separator);

		JMenuItem existing = new JMenuItem("Existing");
		// A wrapper returns the wrapped item itself, not a new one.
		assertSame(existing, new MenuItemWrapper(existing).createComponent());
	}

	@Test
	void popupsShowTheTargetsTitleAndTheGivenItems() {
		// The context menu's target is an entry named Meeting; the popup then holds a single item,
		// its bold title.
		JPopupMenu entryMenu = new PopupDisplayer(new ContextMenu(null, new Entry(null, 1, "Meeting"), 0, 0))
				.createPopup(null, 0, 0);
		assertEquals(1, entryMenu.getComponentCount());
		JMenuItem title = (JMenuItem) entryMenu.getComponent(0);
		assertEquals("Meeting", title.getText());
		assertTrue((title.getFont().getStyle() & Font.BOLD) != 0);

		JMenuItem choice = new JMenuItem("Choice");
		// Here the popup is built from given items, which it adds as they are.
		JPopupMenu choices = new PopupDisplayer(null, List.of(choice), new java.awt.Point()).createPopup(null, 0, 0);
		assertSame(choice, choices.getComponent(0));
	}
}
