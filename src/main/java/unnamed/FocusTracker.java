/*
 * Forwards window focus gains and losses to a FocusState as true and false, so that state follows
 * the window this listener is added to.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

// Tracks whether a window currently has focus
class FocusTracker implements WindowFocusListener {
    final FocusState target;

    FocusTracker(final FocusState target) {
        this.target = target;
    }

    @Override
    public void windowGainedFocus(final WindowEvent e) {
        target.setFocused(true);
    }

    @Override
    public void windowLostFocus(final WindowEvent e) {
        target.setFocused(false);
    }
}
