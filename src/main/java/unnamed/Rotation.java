/*
 * Keeps the rotation settings as static state shared by every caller: a key list built on first
 * request, the smoothing mode starting as MANUAL, an integer radius, a time in seconds, and a view
 * state and angle that are only read.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

import keys.KeyCombo;
import keys.Modifiers;

/** The rotation key binding and the rotation parameters: smoothing mode, radius, time, view state and angle. */
public final class Rotation {
    private static final List<KeyCombo> keys = new ArrayList<>();
    private static SmoothMode mode = SmoothMode.MANUAL;
    private static int radius;
    private static double time;
    private static int current;
    private static double angle;

    private Rotation() {
    }

    public static List<KeyCombo> getKeys() {
        // The list is filled on the first call only, so every later call returns the same list
        // with its single Ctrl combo.
        if (keys.isEmpty())
            keys.add(new KeyCombo("rotation", new Messages("rotation"), new Modifiers(InputEvent.CTRL_DOWN_MASK)));
        return keys;
    }

    public static Messages getTitle() {
        return new Messages("rotation");
    }

    public static SmoothMode getMode() {
        return mode;
    }

    public static void setMode(SmoothMode newMode) {
        mode = newMode;
    }

    /**
     * The radius is stored as an int, so this returns a whole number widened to double.
     */
    public static double getRadius() {
        return radius;
    }

    public static void setRadius(int newRadius) {
        radius = newRadius;
    }

    public static void setTime(double seconds) {
        time = seconds;
    }

    /** The current rotation view state. */
    public static int current() {
        return current;
    }

    /** The current rotation angle (degrees). */
    public static double angle() {
        return angle;
    }
}
