/*
 * Adapts an already built JMenuItem to the entry API. createComponent returns that same instance
 * on every call instead of building a new one.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

class MenuItemWrapper extends AbstractMenuEntry {
    private final JMenuItem wrappedItem;

    MenuItemWrapper(JMenuItem toWrap) {
        this.wrappedItem = toWrap;
    }

    @Override
    public JComponent createComponent() {
        return wrappedItem;
    }


}
