/*
 * Keeps a GroupRecordsDialog registered with the session's focus handler only while the dialog has
 * window focus: it registers on gain and unregisters on loss.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class DialogFocusListener implements WindowFocusListener {
	final GroupRecordsDialog dialog;
	private final Session app;
	
	DialogFocusListener(GroupRecordsDialog dialog, Session app) {
		this.dialog = dialog;
		this.app = app;
	}
	
	public void windowLostFocus(WindowEvent event) {
		app.getFocusHandler().unregister(dialog);
	}
	
	public void windowGainedFocus(WindowEvent event) {
		app.getFocusHandler().register(dialog);
	}
}
