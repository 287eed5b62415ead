/*
 * Moves the borderless splash frame while the mouse drags it, using the grab point that the press
 * listener stored in SplashFrame.dragOrigin.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Moves the splash screen with the mouse that holds it. */
class DragMotionListener extends MouseMotionAdapter {

	private final SplashFrame frame;

	DragMotionListener(SplashFrame frame) {
		this.frame = frame;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		Point origin = SplashFrame.dragOrigin;
		if (origin == null)
			return;
		Point screen = e.getLocationOnScreen();
		// Subtracting the grab point keeps the held pixel under the cursor: grabbed at (10,5) with
		// the cursor at (300,200) puts the frame at (290,195).
		frame.setLocation(screen.x - origin.x, screen.y - origin.y);
	}
}
