/*
 * Cancels the connect dialog when its window is closed, so closing it from the title bar acts like
 * cancelling it.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the key dialog's window cancels it. */
public class WindowCloseAdapter extends WindowAdapter {

	private final ConnectDialog dialog;

	public WindowCloseAdapter(ConnectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.cancel();
	}
}
