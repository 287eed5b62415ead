/*
 * Registers a KeyHandler with the session's focus handler while its window is focused, and
 * unregisters it when focus leaves.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class FocusRefreshListener implements WindowFocusListener {
	final KeyHandler table;
	private final Session app;
	
	FocusRefreshListener(KeyHandler table, Session app) {
		this.table = table;
		this.app = app;
	}
	
	public void windowLostFocus(WindowEvent event) {
		app.getFocusHandler().unregister(table);
	}
	
	public void windowGainedFocus(WindowEvent event) {
		app.getFocusHandler().register(table);
	}
}
