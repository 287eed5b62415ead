package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the shared directory field of an {@link OptionsDialog} marks the dialog changed and checks the paths again. */
class SharedDirKeyListener extends KeyAdapter {
    private final OptionsDialog dialog;

    SharedDirKeyListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Fires on every key release, even for keys that edit nothing. The flag is set before
        // validation reads it.
        dialog.markDirty();
        dialog.pathChanged = true;
        dialog.updateValidation();
    }
}
