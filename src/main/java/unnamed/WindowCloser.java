package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the window of a dialog cancels it. */
class WindowCloser extends WindowAdapter {

	private final Runnable cancel;

	WindowCloser(PositionDialog dialog) {
		// Each constructor keeps only the cancel method, so one listener class serves both dialog
		// types.
		cancel = dialog::cancel;
	}

	WindowCloser(PathDialog dialog) {
		cancel = dialog::cancel;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		cancel.run();
	}
}
