package unnamed;

import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

import keys.KeyCombo;
import keys.Modifiers;

/** The smoothing key binding and the smoothing value (negative when smoothing is off). */
public final class Smoothing {
    private static final List<KeyCombo> keys = new ArrayList<>();
    private static int value;

    private Smoothing() {
    }

    public static List<KeyCombo> getKeys() {
        // Filled on first call and returned itself, not a copy, so changes made by callers
        // persist.
        if (keys.isEmpty())
            keys.add(new KeyCombo("smoothing", new Messages("smoothing"), new Modifiers(InputEvent.SHIFT_DOWN_MASK)));
        return keys;
    }

    public static Messages getTitle() {
        return new Messages("smoothing");
    }

    public static int getValue() {
        return value;
    }

    public static void setValue(int newValue) {
        value = newValue;
    }

    /** The smoothing level in force: the value when smoothing is on, else 0. */
    public static int level() {
        // Off values clamp to 0: a value of -1 gives level 0, and a value of 3 gives 3.
        return Math.max(value, 0);
    }
}
