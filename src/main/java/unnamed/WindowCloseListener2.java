package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the licence window hides it as its Close button does. */
public class WindowCloseListener2 extends WindowAdapter {

	private final LicenseDialog dialog;

	public WindowCloseListener2(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Closing the window goes through hideDialog, the same path as the Close button.
		dialog.hideDialog();
	}
}
