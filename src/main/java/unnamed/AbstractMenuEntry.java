/*
 * Base for menu entries with no checkbox state. The constructors set the action and an icon,
 * either given directly or loaded by name through IconLoader. isCheckable and isSelected always
 * return false, getHandler returns CollectionUtils.DEFAULT_RUNNABLE, and subclasses supply
 * createComponent.
 */
package unnamed;

import annotations.Nullable2;

import javax.swing.Icon;

abstract class AbstractMenuEntry extends MenuEntryBase {
    AbstractMenuEntry() {
    }

    public AbstractMenuEntry(@Nullable2 Messages action, String iconName) {
        this.setAction(action);
        this.setIcon(IconLoader.load("", iconName, 16));
    }


    public AbstractMenuEntry(@Nullable2 Messages action, Icon icon) {
        this.setAction(action);
        this.setIcon(icon);
    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return false;
    }


    @Override
    public Runnable getHandler() {
        return CollectionUtils.DEFAULT_RUNNABLE;
    }
}
