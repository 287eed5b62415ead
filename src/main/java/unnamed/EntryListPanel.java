package unnamed;

import java.awt.Color;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class EntryListPanel extends ExpenseDialog {
	private static final String[] texts;

	static {
		// The texts are kept as two packed, XOR-encoded blocks of length-prefixed parts.
		String[] decoded = new String[27];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u000f';
		int pos = -1;
		int blockKey = 4;
		boolean lastBlock = false;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 53;
						break;
					case 1:
						key = 41;
						break;
					case 2:
						key = 63;
						break;
					case 3:
						key = 100;
						break;
					case 4:
						key = 72;
						break;
					case 5:
						key = 126;
						break;
					default:
						key = 105;
						break;
				}
				chars[index] = (char) (chars[index] ^ (blockKey ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			packed = "";
			packedLength = "".length();
			partLength = '\u0015';
			pos = -1;
			blockKey = 83;
		}
		texts = decoded;
	}

	public EntryListPanel(String title, CalendarFrame calendarDlg, Entry2 paneledEntry) {
		super(title, calendarDlg, paneledEntry);

		this.inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), texts[3], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		this.optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), texts[20], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		this.build();
	}

	@Override
	protected void buildOptionsPanel() {
		geometry.Matrix4 originMatrix = this.ledger.getSession().getTransform();
		AtomicInteger counter = new AtomicInteger(5);

		CoordinateRow sizeSpinner = AmountFormatter.createCoordinateRow(this.optionsPanel, texts[6], texts[22], originMatrix, counter, false);
		sizeSpinner.clear();
		sizeSpinner.setEditable(true);
		sizeSpinner.setRequired(true);

		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout("", texts[7], texts[0]));

		JLabel notesLabel = new JLabel(texts[2]);
		this.optionsPanel.add(notesLabel, texts[24] + counter + texts[14]);
		notesLabel.setToolTipText(this.buildHelpText());

		this.checkBox = new JCheckBox(texts[16], true);
		this.optionsPanel.add(this.checkBox, texts[4] + counter + texts[26]);

		this.checkBox.addActionListener(new PanelToggleListener(this, panel, counter));

		JButton startDateButton = new JButton(texts[25]);
		startDateButton.addActionListener((ev)->{
			startPicker.setVisible(true);
		});
		panel.add(startDateButton, texts[17]);

		JButton endDateButton = new JButton(texts[15]);
		endDateButton.addActionListener((ev)->{
			endPicker.setVisible(true);
		});
		panel.add(endDateButton, texts[18]);

		JButton addButton = new JButton(texts[1]);
		addButton.addActionListener((ev)->{
			String notes = sizeSpinner.textField.getText();
			boolean recurring = this.checkBox.isSelected();
			Date start = startPicker.getDate();
			Date end  = endPicker.getDate();
			geometry.Matrix4 matrix = sizeSpinner.matrix;
			ScheduleItem item = new ScheduleItem((ledger.getEntryList().size()+1)+"", notes,
					matrix, ledger.getCalendar().getTimeInMillis(), recurring,
					start.getTime(), end.getTime());
			ledger.getEntryList().add(item);

			Object[] row = { item.getId(), item.getTitle(), item.getMatrix().toString(),
							 AmountFormatter.format(item.getAmount()),
							 DateFormats.format(new Date(item.getStartMillis()), texts[5]),
							 DateFormats.format(new Date(item.getEndMillis()), texts[5]) };
			this.table_model.addRow(row);
		});
		counter.set(counter.get()+2);
		this.optionsPanel.add(addButton, texts[11] + counter + texts[21] + counter + texts[26]);
	}

	/** The recurring box: without it, the start/end date panel is shown in the options. */
	class PanelToggleListener implements java.awt.event.ActionListener {
		private final JPanel panel;
		private final AtomicInteger row;

		PanelToggleListener(EntryListPanel owner, JPanel panel, AtomicInteger row) {
			this.panel = panel;
			this.row = row;
		}

		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (((JCheckBox) e.getSource()).isSelected())
				optionsPanel.remove(panel);
			else
				optionsPanel.add(panel, "newline");
			optionsPanel.revalidate();
		}
	}

	@Override
	protected Object[] getColumnNames() {
		return new Object[]{ texts[13], texts[9], texts[23], texts[12], texts[8], texts[10] };
	}

	@Override
	protected void loadRows() {
		int[] _stdLogger = ExpenseDialog.getFlags();
		boolean stdLogger = _stdLogger != null;
		if (this.ledger.getEntryList().size() > 0) {
			Iterator entries = this.ledger.getEntryList().iterator();
			while (stdLogger ?
					entries.hasNext()	 :
					(stdLogger = !stdLogger)) {
				ScheduleItem item = (ScheduleItem)entries.next();
				Object[] vectorRow = { item.getId(), item.getTitle(), item.getMatrix().toString(),
									   AmountFormatter.format(item.getAmount()),
									   DateFormats.format(new Date(item.getStartMillis()), texts[19]),
									   DateFormats.format(new Date(item.getEndMillis()), texts[5]) };
				this.table_model.addRow(vectorRow);
			}
		}
	}
}
