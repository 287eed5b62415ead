/*
 * Holds a shared list with the offset key combo, built with the Alt modifier, plus that entry's
 * message title.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

import keys.KeyCombo;
import keys.Modifiers;

/** The offset key binding. */
public final class Offset {
    private static final List<KeyCombo> keys = new ArrayList<>();

    private Offset() {
    }

    public static List<KeyCombo> getKeys() {
        // Filled only while empty, so the same list comes back on each later call.
        if (keys.isEmpty())
            keys.add(new KeyCombo("offset", new Messages("offset"), new Modifiers(InputEvent.ALT_DOWN_MASK)));
        return keys;
    }

    public static Messages getTitle() {
        return new Messages("offset");
    }
}
