/*
 * Hands the conversion type picked in the panel's combo box to the application as its current
 * type.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Makes the device chosen in a {@link ToggleOptionsPanel} the current one. */
class ComboChangeListener implements ActionListener {
    private final ToggleOptionsPanel panel;

    ComboChangeListener(ToggleOptionsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ConversionType selected = (ConversionType) panel.deviceCombo.getSelectedItem();
        // An empty selection leaves the current type unchanged.
        if (selected != null) {
            App.getInstance().setCurrentType(selected);
        }
    }
}
