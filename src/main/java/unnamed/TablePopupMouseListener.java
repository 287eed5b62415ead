/*
 * Handles presses on a SequenceEditDialog table by column. Column 0 deletes the entry after a
 * Yes/No confirmation, column 2 shows a context menu for the named item and column 3 one for the
 * named group. Left presses act only when SequenceEditDialog.getState() returns null, and right
 * presses always act. Both menus open at the press point, relative to the component that received
 * the event.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

import geometry.ClickPoint;

class TablePopupMouseListener implements MouseListener {
	/**
	 * Owning dialog; its table, tableModel, sequence and stepList are read on each press.
	 */
	final SequenceEditDialog table;
	
	TablePopupMouseListener(SequenceEditDialog table) {
		this.table = table;
	}
	
	public void mouseClicked(MouseEvent event) { }
	public void mouseReleased(MouseEvent event) { }
	public void mouseEntered(MouseEvent event) { }
	public void mouseExited(MouseEvent event) { }
	
	public void mousePressed(MouseEvent event) {
		int[] currentVersion = SequenceEditDialog.getState();
		ClickPoint touch = new ClickPoint(event.getX(), event.getY());
		
		switch(event.getButton()) {
		case MouseEvent.BUTTON1:
			if (currentVersion == null) break;
			return;
		case MouseEvent.BUTTON3:
			break;
		default:
			return;
		}
		
		// The cell comes from the current selection rather than the press point, so a cell must
		// already be selected.
		int row = table.table.getSelectedRow();
		int column = table.table.getSelectedColumn();

		if (column == 0) {
			// The entry is looked up before its row is removed, because the id is read from that
			// row.
			String entryID = (String)(table.tableModel.getValueAt(row, column));
			Entry2 entry = table.sequence.findEntry(entryID);
			// Per showConfirmDialog's parameter order, STRINGS[1] is the message and STRINGS[0]
			// the title.
			int response = JOptionPane.showConfirmDialog(table, 
					STRINGS[1], 
					STRINGS[0], 
					JOptionPane.YES_NO_OPTION);
			if (response != JOptionPane.YES_OPTION) return;
			// The table row is removed first, then the entry is taken out of the sequence; a No
			// keeps both.
			table.tableModel.removeRow(row);
			table.sequence.removeEntry(entry);
			// column holds a single value, so the later tests cannot match whether or not this
			// returns.
			if (currentVersion != null) return;
		}

		if (column == 2) {
			String figureName = (String)(table.table.getValueAt(row, column));
			Document2 item = (Document2)(table.stepList.getItemsByName().get(figureName));
			ContextMenu documentMenu = new ContextMenu(event.getComponent(), item, (int)touch.x, (int)touch.y);
			new PopupDisplayer(documentMenu).show();
			if (currentVersion != null) return;
		}
		
		if (column == 3) {
			String layerName = (String)(table.table.getValueAt(row, column));
			// The group is found by the name shown in column 3 and cast to Entry for the menu.
			Entry layer = (Entry)(table.stepList.getGroupsByName().get(layerName));
			ContextMenu layerMenu = new ContextMenu(event.getComponent(), layer, (int)touch.x, (int)touch.y);
			new PopupDisplayer(layerMenu).show();
		}
	}
	
	/**
	 * The two texts of the deletion prompt.
	 */
	private static final String[] STRINGS;
	// decodes the encrypted constant strings from a length-prefixed block
	static {
		// The texts form one block. The first string's length is 27, and each later string's
		// length is the char just before it. Each char is XORed with 3 ^ salt, where salt is
		// picked by index % 7, and the loop ends once offset reaches the end of the block.
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char partLength = 27;
		int offset = -1;
		while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int salt;
				switch (index % 7) {
				case 0: salt = 121; break;
				case 1: salt = 32; break;
				case 2: salt = 59; break;
				case 3: salt = 1; break;
				case 4: salt = 31; break;
				case 5: salt = 86; break;
				default: salt = 67; break;
				}
				chars[index] ^= 3 ^ salt;
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < encodedLength) {
				partLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		STRINGS = decoded;
	}
}
