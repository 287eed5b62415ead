package unnamed;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.SwingUtilities;

/** The window that shows the feedback web page. */
public final class WebAppRegion {

	private WebAppRegion() {
	}

	/** Closes the window that shows the page (the active one when the page asks to quit). */
	public static void closeWindow() {
		// The close is deferred to the event thread. The active window is looked up when the task
		// runs, not at call time.
		SwingUtilities.invokeLater(() -> {
			Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
			// When no window of this application is active, nothing is closed.
			if (window != null) {
				window.dispose();
			}
		});
	}
}
