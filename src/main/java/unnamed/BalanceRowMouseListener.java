/*
 * Handles mouse presses on a record editor's sample table. Depending on the selected column, it
 * either deletes the pressed sample after a confirmation or opens a small window for changing that
 * sample's amount. Left presses act only when GroupRecordsDialog.getMode() returns 0, and right
 * presses always act. The sample list of window.entry and the rows of window.tableModel match by
 * position, so a deletion renumbers both and an amount edit writes back to the sample and its
 * cell.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geometry.ClickPoint;
import net.miginfocom.swing.MigLayout;

class BalanceRowMouseListener implements MouseListener {
	/**
	 * Editor whose table, tableModel, entry and columnIndex map this listener reads and updates.
	 */
	final RecordEditor window;
	
	BalanceRowMouseListener(RecordEditor recEditor) {
		this.window = recEditor;
	}
	
	public void mouseClicked(MouseEvent event) {}
	public void mouseReleased(MouseEvent event) {}
	public void mouseEntered(MouseEvent event) {}
	public void mouseExited(MouseEvent event) {}
	
	public void mousePressed(MouseEvent event) {
		new ClickPoint(event.getX(), event.getY());
		// Read once per press; the same value later decides whether a deletion also continues to
		// the amount-column test.
		int currentVersion = GroupRecordsDialog.getMode();
		// The left button goes on only when the mode is 0, the right button always goes on, and
		// any other button is ignored.
		switch(event.getButton()) {
		case MouseEvent.BUTTON1:
			if (currentVersion == 0) break;
			return;
		case MouseEvent.BUTTON3:
			break;
		default:
			return;
		}
		
		// The cell comes from the table's current selection, not from the press point, so a cell
		// must already be selected. The row number is also used directly as the position in the
		// sample list.
		int row = window.table.getSelectedRow();
		int column = window.table.getSelectedColumn();
		
		Sample sample = window.entry.getSamples().get(row); 
		// columnIndex maps a header string to a column position, and the unboxed Integer is
		// compared with the selected column.
		if (column == (Integer) window.columnIndex.get(STRINGS[19])) {
			int response = JOptionPane.showConfirmDialog(window, 
					STRINGS[8], 
					STRINGS[9], 
					JOptionPane.YES_NO_OPTION);
			// Any answer but Yes, including closing the dialog, leaves both the table and the
			// samples untouched.
			if (response != JOptionPane.YES_OPTION) return;
			window.tableModel.removeRow(row);
			window.entry.remove(sample);
			
			// reorganize remaining samples
			int counter = 0;
			// Renumbers the remaining samples 0, 1, 2… in list order and writes the same number
			// into column 0 of the row at that position. For example, deleting row 1 of three
			// gives the old row 2 index 1.
			Iterator remaining = window.entry.getSamples().iterator();
			if (remaining.hasNext()) {
				do {
					Sample reorganized = (Sample) remaining.next();
					reorganized.setIndex(counter);
					window.tableModel.setValueAt(counter, counter, 0);
					counter++;
				} while (remaining.hasNext());
			}
			
			// With mode 0, control goes on to the amount-column test below; otherwise the handler
			// ends here.
			if (currentVersion != 0) return;
		}
		
		if (column == (Integer) window.columnIndex.get(STRINGS[1])) {
			JFrame adjuster = new JFrame(STRINGS[14]);
			JPanel cardPanel = new JPanel();
			JPanel timeFields = new JPanel();
			cardPanel.add(timeFields, STRINGS[16]);
			
			timeFields.setLayout(new MigLayout("", 
					STRINGS[4], 
					STRINGS[15]));
			timeFields.setBorder(new TitledBorder(new EtchedBorder(
					EtchedBorder.LOWERED, 
					Color.DARK_GRAY, 
					null), 
					STRINGS[13], 
					TitledBorder.CENTER, 
					TitledBorder.TOP, 
					null, 
					null));
			timeFields.add(new JLabel(STRINGS[0]), STRINGS[11]);
			
			// Shows the amount in the unit AmountFormatter picks for it. For example, if one of
			// that unit converts to 60, a stored 120 shows as 2.0 with that unit preselected.
			long amount = sample.getAmount();
			TimeUnit2 unit = AmountFormatter.unitOf(amount);
			double amountDisplayed = amount / TimeUnit2.convert(1, unit);
			
			JTextField amountEditor = new JTextField();
			amountEditor.setText(amountDisplayed + "");
			amountEditor.setColumns(10);
			timeFields.add(amountEditor, STRINGS[10]);
			
			JComboBox timePicker = new JComboBox(TimeUnit2.values());
			timePicker.setSelectedItem(unit);
			timeFields.add(timePicker, STRINGS[20]);
			
			String[] options = { STRINGS[23], STRINGS[2], STRINGS[25] };
			JComboBox optionPicker = new JComboBox(options);
			timeFields.add(optionPicker, STRINGS[18]);
			
			JPanel buttonBar = new JPanel();
			cardPanel.add(buttonBar, STRINGS[22]);
			
			JButton accepter = new JButton(STRINGS[6]);
			// Reads the mode again when Accept is pressed, so a change made while the window is
			// open counts.
			accepter.addActionListener((ActionEvent typing) -> {
				int editNow = GroupRecordsDialog.getMode();
				
				// Double.parseDouble throws NumberFormatException on non-numeric text, so the
				// sample stays unchanged and the window stays open.
				double entered = Double.parseDouble(amountEditor.getText());
				TimeUnit2 selectedUnit = (TimeUnit2)(timePicker.getSelectedItem());
				
				// Converts the typed value back to the stored scale, and the long cast truncates
				// toward zero.
				long edited = (long) TimeUnit2.convert(entered, selectedUnit);
				String selectedOption = (String) optionPicker.getSelectedItem();
				// The STRINGS[12] option replaces the amount, STRINGS[24] adds to it and
				// STRINGS[26] subtracts. With unit 60, a typed 5 (edited 300) against a stored 120
				// gives 300, 420 or -180. A selection matching none of them stores 0.
				long amountSet = 0;
				
				if (selectedOption.equals(STRINGS[12])) {
					amountSet = edited;
					// A non-zero mode stores the amount and closes at once. With mode 0, control
					// drops through the later tests to the shared tail, which stores amountSet.
					if (editNow != 0) {
						sample.setAmount(amountSet);
						window.tableModel.setValueAt(AmountFormatter.format(amountSet), row, column);
						adjuster.setVisible(false);
						return;
					}
				}
				if (selectedOption.equals(STRINGS[24])) {
					amountSet = sample.getAmount() + edited;
					if (editNow != 0) {
						sample.setAmount(amountSet);
						window.tableModel.setValueAt(AmountFormatter.format(amountSet), row, column);
						adjuster.setVisible(false);
						return;
					}
				}
				if (selectedOption.equals(STRINGS[26])) {
					// Nothing clamps the difference, so the stored amount can go negative.
					amountSet = sample.getAmount() - edited;
				}
				// Writes to the sample first, then reformats the cell at the row and column
				// captured when the window opened.
				sample.setAmount(amountSet);
				window.tableModel.setValueAt(AmountFormatter.format(amountSet), row, column);
				adjuster.setVisible(false);
			});

			buttonBar.setLayout(new MigLayout("", STRINGS[7], STRINGS[17]));
			buttonBar.add(accepter, STRINGS[3]);
			
			JButton canceller = new JButton(STRINGS[21]);
			canceller.addActionListener((ActionEvent discard) -> {
				adjuster.setVisible(false);
			});
			buttonBar.add(canceller, STRINGS[5]);
			
			// The window stays on top and is centred on screen; setLocationRelativeTo(null)
			// replaces the setBounds position but keeps the 450×200 size. It is disposed on close,
			// and each press on this column builds a new one.
			adjuster.setAlwaysOnTop(true);
			adjuster.setBounds(100, 100, 450, 200);
			adjuster.add(cardPanel);
			adjuster.setLocationRelativeTo(null);
			adjuster.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			adjuster.setVisible(true);
		}
	}
	
	/**
	 * Twenty-seven texts used as messages, titles, options and MigLayout constraints, addressed by
	 * position.
	 */
	private static final String[] STRINGS;
	// decodes the encrypted constant strings from two length-prefixed blocks
	static {
		// Each string after the first is preceded by a char giving its length. Because offset
		// starts at -1 and is bumped before each read, the read skips that length char, takes
		// partLength chars and leaves offset on the next length char. Each char is XORed with key
		// ^ salt, where salt cycles through seven values by index % 7. The first block uses key
		// 104 and a first length of 6; the second uses key 73 and a first length of 7, and the
		// loop stops after it.
		String[] decoded = new String[27];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char partLength = 6;
		int offset = -1;
		int key = 104;
		boolean lastBlock = false;
		while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int salt;
				switch (index % 7) {
				case 0: salt = 42; break;
				case 1: salt = 43; break;
				case 2: salt = 126; break;
				case 3: salt = 32; break;
				case 4: salt = 109; break;
				case 5: salt = 107; break;
				default: salt = 14; break;
				}
				chars[index] ^= key ^ salt;
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < encodedLength) {
				partLength = encoded.charAt(offset);
				continue;
			}
			if (lastBlock) break;
			encoded = "";
			encodedLength = encoded.length();
			partLength = 7;
			offset = -1;
			key = 73;
			lastBlock = true;
		}
		STRINGS = decoded;
	}
}
