package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Updates the option count of a {@link PatchSettingsDialog} when its strength slider moves. */
class SliderChangeListener implements ChangeListener {
    private final PatchSettingsDialog dialog;

    SliderChangeListener(PatchSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Runs on every change, also while the slider is still being dragged.
        dialog.updateCount();
    }
}
