package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the password dialog's window cancels it, as its Cancel button does. */
public class PasswordDialogWindowListener extends WindowAdapter {

	private final PasswordDialog dialog;

	public PasswordDialogWindowListener(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// A null event is passed, so the cancel listener must not read it.
		dialog.cancelListener.actionPerformed(null);
	}
}
