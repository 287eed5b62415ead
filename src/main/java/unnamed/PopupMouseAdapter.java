package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows a popup menu on the popup trigger of the component it listens to.
 */
class PopupMouseAdapter extends MouseAdapter {

	private final JPopupMenu popup;

	PopupMouseAdapter(JPopupMenu popup) {
		this.popup = popup;
	}

	/**
	 * Both press and release are checked, since platforms differ in which one is the popup
	 * trigger.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		show(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		show(e);
	}

	private void show(MouseEvent e) {
		if (e.isPopupTrigger())
			popup.show(e.getComponent(), e.getX(), e.getY());
	}
}
