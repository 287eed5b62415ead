/*
 * Menu entry shown as a bold, centred header. All three constructors lead to the Icon one, and
 * createComponent builds the item through MenuItemFactory, restyles it and stores it in the
 * inherited component field before returning it.
 */
package unnamed;

import annotations.NotNull;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

public class HeaderMenuItem extends AbstractMenuEntry {

    public HeaderMenuItem(@NotNull Messages action) {
        this(action, (Icon) null);
    }

    public HeaderMenuItem(@NotNull Messages action, String iconName) {
        this(action, IconLoader.load("", iconName, 16));
    }

    public HeaderMenuItem(@NotNull Messages action, Icon icon) {
        super(action, icon);
    }


    @Override
    public JMenuItem createComponent() {
        JMenuItem item = MenuItemFactory.create(this);
        Font font = item.getFont();
        // Style value 1 is Font.BOLD; deriveFont(int) keeps the font's family and size.
        Font boldFont = font.deriveFont(1);
        item.setFont(boldFont);
        item.setHorizontalAlignment(SwingConstants.CENTER);
        this.component = item;
        return item;
    }
}
