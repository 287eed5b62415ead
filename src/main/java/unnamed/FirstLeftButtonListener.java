package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows the hand cursor while the mouse is over a toolbar button of a {@link ZoomablePanel}. */
class FirstLeftButtonListener extends MouseAdapter {
	private final ZoomablePanel panel;

	FirstLeftButtonListener(ZoomablePanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		panel.showHandCursor();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		panel.showDefaultMode();
	}
}
