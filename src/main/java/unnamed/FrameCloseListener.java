package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the feature matrix window closes it as Escape does. */
public class FrameCloseListener extends WindowAdapter {

	private final ExportFrame frame;

	public FrameCloseListener(ExportFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Delegates to the frame; what closing does is decided there.
		frame.close();
	}
}
