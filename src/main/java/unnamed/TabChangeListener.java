package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Refreshes the tab icons of an {@link OptionsDialog} when another tab is selected. */
class TabChangeListener implements ChangeListener {
    private final OptionsDialog dialog;

    TabChangeListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Runs on every selection change, so the icons follow the newly selected tab.
        dialog.updateTabIcons();
    }
}
