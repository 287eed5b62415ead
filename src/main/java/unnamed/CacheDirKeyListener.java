package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the cache directory field of an {@link OptionsDialog} marks the dialog changed and checks the paths again. */
class CacheDirKeyListener extends KeyAdapter {
    private final OptionsDialog dialog;

    CacheDirKeyListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Every key release marks the dialog changed, even keys that do not edit the field, such
        // as arrows.
        dialog.markDirty();
        dialog.updateValidation();
    }
}
