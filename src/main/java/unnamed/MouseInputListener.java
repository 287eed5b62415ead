package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/** All the mouse callbacks of a view (buttons, motion, wheel); each does nothing unless the view overrides it. */
public interface MouseInputListener extends javax.swing.event.MouseInputListener, MouseWheelListener {

	/**
	 * Every callback, wheel included, has an empty default, so a view overrides only what it
	 * handles and registers one object for all three listener kinds.
	 */
	@Override
	default void mouseClicked(MouseEvent e) {
	}

	@Override
	default void mousePressed(MouseEvent e) {
	}

	@Override
	default void mouseReleased(MouseEvent e) {
	}

	@Override
	default void mouseEntered(MouseEvent e) {
	}

	@Override
	default void mouseExited(MouseEvent e) {
	}

	@Override
	default void mouseDragged(MouseEvent e) {
	}

	@Override
	default void mouseMoved(MouseEvent e) {
	}

	@Override
	default void mouseWheelMoved(MouseWheelEvent e) {
	}
}
