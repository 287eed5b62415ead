package unnamed;

import java.awt.Frame;

import javax.swing.JDialog;

/** A dialog of the main frame that shows the state of the devices. */
public class ProgressDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    public ProgressDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    /** Shows the dialog next to its owner; a modal dialog returns when it is closed. */
    public void open() {
        // Pack first, so the size is known before the dialog is placed next to its owner.
        pack();
        setLocationRelativeTo(getOwner());
        // Comes last, because a modal dialog blocks here until it is closed.
        setVisible(true);
    }

    /** Shows the current state again. */
    public void refresh() {
        // Lays out changed components again, then draws them.
        revalidate();
        repaint();
    }
}
