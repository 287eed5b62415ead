/*
 * Turns presses on a PositionEditorFrame table into actions chosen by the selected column. Column
 * 0 shows a context menu for an entry, column 1 one for an object, and column 2 opens a
 * GroupRecordsDialog for a layer. Left presses act only when getDefaultOffset() is non-zero, and
 * right presses always act.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import geometry.ClickPoint;

class RowPopupMouseListener implements MouseListener {
	final PositionEditorFrame table;
	
	RowPopupMouseListener(PositionEditorFrame table) {
		this.table = table;
	}
	
	public void mouseClicked(MouseEvent event) { }
	public void mouseReleased(MouseEvent event) { }
	public void mouseEntered(MouseEvent event) { }
	public void mouseExited(MouseEvent event) { }
	
	public void mousePressed(MouseEvent event) {
		int currentVersion = GroupRecordsDialog.getDefaultOffset();
		ClickPoint touch = new ClickPoint(event.getX(), event.getY());
		
		switch(event.getButton()) {
		case MouseEvent.BUTTON1:
			if (currentVersion != 0) break;
			return;
		case MouseEvent.BUTTON3:
			break;
		default:
			return;
		}
		
		int row = table.table.getSelectedRow();
		int column = table.table.getSelectedColumn();

		if (column == 0) {
			// Column 0 must hold an Integer id, which is turned back into a string for findEntry.
			// The menu opens at the press point in table coordinates.
			int index = (int)(table.table.getValueAt(row, column));
			Entry2 entry = table.stateHolder.findEntry(index+"");
			ContextMenu popup = new ContextMenu(table.table, entry, (int)touch.x, (int)touch.y);
			new PopupDisplayer(popup).show();
			// column holds a single value, so the later tests cannot match whether or not this
			// returns.
			if (currentVersion == 0) return;
		}
		
		if (column == 1) {
			String objectName = String.valueOf(table.table.getValueAt(row, column));
			Document2 item = table.objectsByName.get(objectName);
			ContextMenu popup = new ContextMenu(table.table, item, (int)touch.x, (int)touch.y);
			new PopupDisplayer(popup).show();
			if (currentVersion == 0) return;
		}
		
		if (column == 2) {
			String layerName = String.valueOf(table.table.getValueAt(row, column));
			Entry layer = table.layersByName.get(layerName);
			// Each press on column 2 opens a new, separate dialog for the project and the
			// looked-up layer.
			final GroupRecordsDialog groupViewer = new GroupRecordsDialog(table.project, layer);
			groupViewer.setVisible(true);
		}
	}
}
