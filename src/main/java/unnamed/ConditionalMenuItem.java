/*
 * Menu entry whose label switches between two Messages objects according to a Boolean supplier.
 * The constructor passes its second argument to the base entry and keeps the first, and getText
 * shows the kept one while isStateActive is true. createComponent picks the Swing item class from
 * iconMode, and the setters return this so create can chain them.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable2;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Icon;
import javax.swing.JComponent;

public class ConditionalMenuItem extends AbstractMenuEntry {
    @Nullable2
    Consumer<Boolean> selectedListener;
    @Nullable2
    private Supplier<Boolean> stateSupplier;
    private Messages action;
    private IconMode iconMode;

    public static ConditionalMenuItem create(Messages text, Messages name, @Nullable2 Consumer<Boolean> selectionListener, @Nullable2 Supplier<Boolean> stateIndicator) {
        ConditionalMenuItem menuItem = new ConditionalMenuItem(text, name);
        return menuItem.setSelectedListener(selectionListener).setStateSupplier(stateIndicator);
    }

    /**
     * create passes its text here as editor and its name as text, so the name becomes the base
     * action and the text becomes the alternative label.
     */
    public ConditionalMenuItem(Messages editor, Messages text) {
        super(text, (Icon) null);
        iconMode = IconMode.ICON;
        this.action = editor;
    }


    @Override
    @NotNull
    public String getText() {
        return !isStateActive() ? super.getText() : action.toString();
    }


    public ConditionalMenuItem setSelectedListener(@Nullable2 Consumer<Boolean> selectionListener) {
        this.selectedListener = selectionListener;
        return this;
    }

    public ConditionalMenuItem setStateSupplier(@Nullable2 Supplier<Boolean> stateIndicator) {
        this.stateSupplier = stateIndicator;
        return this;
    }


    @Override
    @NotNull
    public JComponent createComponent() {
        ConditionalMenuItem self = this;
        // iconMode starts as ICON. Any value other than NONE or ICON yields a DefaultMenuItem, and
        // a null mode makes the switch throw NullPointerException.
        switch (iconMode) {
            case NONE:
                return new PlainMenuItem(self);
            case ICON:
                return new IconMenuItem(self);
            default:
                return new DefaultMenuItem(self);
        }
    }

    final boolean isStateActive() {
        // With no supplier the result is false; a supplier that returns null throws
        // NullPointerException on unboxing.
        return stateSupplier != null ? stateSupplier.get().booleanValue() : false;
    }

    public ConditionalMenuItem setIconMode(IconMode showIcon) {
        this.iconMode = showIcon;
        return this;
    }

}
