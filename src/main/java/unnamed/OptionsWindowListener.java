package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the window of an {@link OptionsDialog} asks, like Escape, whether to keep changes. */
class OptionsWindowListener extends WindowAdapter {
    private final OptionsDialog dialog;

    OptionsWindowListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Whether the window actually closes is left to requestClose, which may keep it open.
        dialog.requestClose();
    }
}
