package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Gives the initial option of the {@link OptionDialog2} the focus when the dialog is shown. */
class ComponentHandler extends ComponentAdapter {
    private final OptionDialog2 dialog;

    ComponentHandler(OptionDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        // This runs on every showing, so a dialog that is shown again gets the initial focus
        // again.
        dialog.getOptionPane().selectInitialValue();
    }
}
