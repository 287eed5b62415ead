package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the directory field of an {@link OptionsDialog} marks the dialog changed and checks the paths again. */
class DirKeyListener extends KeyAdapter {
    private final OptionsDialog dialog;

    DirKeyListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        dialog.markDirty();
        // Set before updateValidation runs, so that check sees the cache directory as edited.
        dialog.cacheDirChanged = true;
        dialog.updateValidation();
    }
}
