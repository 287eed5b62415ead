/*
 * Mouse listener for a GroupRecordsDialog whose press handler returns for every button; its other
 * four callbacks are empty.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import geometry.ClickPoint;

class DialogMouseListener implements MouseListener {
	final GroupRecordsDialog dialog;
	
	DialogMouseListener(GroupRecordsDialog dialog) {
		this.dialog = dialog;
	}
	
	public void mouseClicked(MouseEvent event) { }
	public void mouseReleased(MouseEvent event) { }
	public void mouseEntered(MouseEvent event) { }
	public void mouseExited(MouseEvent event) { }
	
	public void mousePressed(MouseEvent event) {
		GroupRecordsDialog.getMode();
		new ClickPoint(event.getX(), event.getY());
		// The switch has only a default case, so left, right and every other button return here.
		switch(event.getButton()) {
		default:
			return;
		}
	}
}
