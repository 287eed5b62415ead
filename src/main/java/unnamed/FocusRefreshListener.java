package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class FocusRefreshListener implements WindowFocusListener {
	final PositionEditorFrame table;
	private final Session app;
	
	FocusRefreshListener(PositionEditorFrame table, Session app) {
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
