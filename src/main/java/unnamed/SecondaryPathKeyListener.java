package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the secondary path field of an {@link OptionsDialog} marks the dialog changed and checks the paths again. */
class SecondaryPathKeyListener extends KeyAdapter {
    private final OptionsDialog dialog;

    SecondaryPathKeyListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Runs on every key release, arrow keys too, so the dialog is marked changed even when the
        // text is not.
        dialog.markDirty();
        dialog.updateValidation();
    }
}
