package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/** Closing the {@link OptionDialog2} window counts as closing its option pane. */
class WindowCloseHandler extends WindowAdapter {
    private final OptionDialog2 dialog;

    WindowCloseHandler(OptionDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Code reading the pane's value then sees CLOSED_OPTION, the same value as any dismissal
        // by the window.
        dialog.getOptionPane().setValue(JOptionPane.CLOSED_OPTION);
    }
}
