package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ends the application when the main frame is closed.
 */
class WindowCloser2 extends WindowAdapter {

	private final MainFrame2 frame;

	WindowCloser2(MainFrame2 frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// The controller's shutdown runs as soon as the frame is closing.
		frame.controller.shutdown();
	}
}
