package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * The frame of an item-browser window: it hands the window's keys to it while active and keeps its
 * size for the next opening.
 */
public class PrimaryFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	public PrimaryFrame(MainWindow window) {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent e) {
				// The window gets keys only while its frame is active, and loses them on
				// deactivation.
				AppContext.getKeyDispatcher().addKeyHandler(window);
			}

			@Override
			public void windowDeactivated(WindowEvent e) {
				AppContext.getKeyDispatcher().removeKeyHandler(window);
			}

			@Override
			public void windowClosing(WindowEvent e) {
				// A static field, so the next frame opened can start at this size. It is set only
				// on a close request, not when the frame is disposed directly.
				MainWindow.windowSize = getSize();
			}
		});
	}
}
