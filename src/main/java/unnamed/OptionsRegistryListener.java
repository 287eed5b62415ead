package unnamed;

import java.util.Observable;
import java.util.Observer;

/** Checks the fields of an {@link OptionsDialog} again when the measure locale changes. */
@SuppressWarnings("deprecation")
class OptionsRegistryListener implements Observer {
    private final OptionsDialog dialog;

    OptionsRegistryListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void update(Observable registry, Object locale) {
        // The locale argument is not used; any change runs the dialog's whole validation again.
        dialog.updateValidation();
    }
}
