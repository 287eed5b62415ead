/*
 * Wraps a Swing Action as a Runnable that fires it with a fresh ACTION_PERFORMED event whose
 * source is this wrapper.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class ActionRunnable implements Runnable {
    private final Action action;

    ActionRunnable(final Action action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.actionPerformed(new CommandEvent(this, this, ActionEvent.ACTION_PERFORMED, null));
    }
}
