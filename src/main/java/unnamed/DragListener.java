package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Notes where the mouse took hold of the splash screen, which has no title bar to drag it by. */
class DragListener extends MouseAdapter {

	private final SplashFrame frame;

	DragListener(SplashFrame frame) {
		this.frame = frame;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// The point is relative to the frame, so the grab offset stays the same while dragging.
		SplashFrame.dragOrigin = e.getPoint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Cleared so that motion without a press does not move the frame.
		SplashFrame.dragOrigin = null;
		frame.toFront();
	}
}
