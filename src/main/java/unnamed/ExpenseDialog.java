/*
 * A Swing window edits one ledger entry: its name, a note, and a table of its transactions. The
 * constructor takes the session and store from the calendar frame, finds the owning listener
 * through the ledger, creates the start and end date pickers and lays out empty nested MigLayout
 * panels. build() must then be called to fill those panels with fields, the table and the buttons.
 * The add button appends a new Transaction2 to both the ledger's list and the table model, and OK
 * copies the name and note back to the ledger. Every label and layout constraint is read by index
 * from a static strings table filled when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class ExpenseDialog	extends JFrame 
				implements KeyHandler, MouseListener {
	private JPanel panel;
	private JTextField inputField;
	protected JTable table;

	protected Session session;
	protected AppContext store;
	protected DefaultTableModel table_model;
	protected CalendarFrame context;
	protected CalendarListener entry;
	protected Entry2 ledger;
	protected HashMap<String, Entry2> itemsByName;
	protected JComboBox comboBox;
	protected JTextField nameField;
	protected DateTimeDialog startPicker;
	protected DateTimeDialog endPicker;
	protected JTextField noteField;
	protected JPanel buttonPanel;
	protected JPanel inputPanel;
	protected JPanel optionsPanel;
	protected JPanel tablePanel;
	protected JScrollPane tableScroll;
	protected JPanel centerPanel;
	private JScrollPane scrollPane;
	protected JCheckBox checkBox;
	/**
	 * Static array shared by every instance; the static initializer sets it to a fresh
	 * three-element array of zeros through setFlags.
	 */
	private static int[] flags;
	/**
	 * Indexed by position; each UI label, layout constraint and date pattern below reads a fixed
	 * slot, so the slot order must not change.
	 */
	private static final String[] strings;

	// Decodes the UI strings into the strings table
	static {
		// Holds 73 slots; count advances by one for each chunk processed.
		String[] decoded = new String[73];
		int count = 0;
		int[] initialFlags = new int[3];
		String source = "";
		int sourceLength = ""
				.length();
		setFlags(initialFlags);
		// Length of the first chunk; each later chunk's length is read from the character that
		// follows the previous chunk in the source.
		char chunkLength = '\u001b';
		int position = -1;
		outer: while (true) {
			int key = 99;
			position++;
			// position was just moved past the length character, so the chunk excludes its own
			// length prefix.
			String chunk = source.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				int stageCopy = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyValue = key;
				int done;
				// The inner loop alternates between an end-of-chunk check (done set) and
				// transforming one character (done clear).
				if (charCount <= 1) {
					done = 0;
				} else {
					done = 1;
				}
				while (true) {
					if (done != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = keyValue;
						limit = limitCopy;
						if (limitCopy <= index) {
							// Once index reaches the chunk length, every character has been
							// transformed, and the buffer becomes an interned string.
							String value = new String(buffer).intern();
							int limitAtEnd = limit;
							// Stage -1 works through the first source, then switches to a second
							// source with key 81 and chunk length 19 and sets stage 0; when stage
							// 0 runs out, the table is published to strings and the loop exits.
							switch (currentStage) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < sourceLength) {
										chunkLength = source.charAt(position);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < sourceLength) {
										chunkLength = source.charAt(position);
										continue outer;
									}
									source = "";
									sourceLength = ""
											.length();
									chunkLength = '\u0013';
									position = -1;
									break;
							}
							key = 81;
							position++;
							chunk = source.substring(position, position + chunkLength);
							stage = 0;
							break;
						}
						done = 0;
						continue;
					}
					int keyHolder = keyValue;
					char[] target = buffer;
					int slot = index;
					while (true) {
						char[] targetRef = target;
						int slotRef = slot;
						int keyRef = keyHolder;
						char original = target[slot];
						int mask;
						// The mask cycles through seven values by character index, so the combined
						// key repeats every seven characters; for example index 9 gives 9 % 7 = 2,
						// mask 41, and with key 99 the XOR value is 99 ^ 41 = 74.
						switch (index % 7) {
							case 0:
								mask = 8;
								break;
							case 1:
								mask = 68;
								break;
							case 2:
								mask = 41;
								break;
							case 3:
								mask = 94;
								break;
							case 4:
								mask = 92;
								break;
							case 5:
								mask = 28;
								break;
							default:
								mask = 71;
								break;
						}
						targetRef[slotRef] = (char) (original ^ (keyRef ^ mask));
						index++;
						// The key is only ever 99 or 81, so control always returns to the end
						// check after a single character.
						if (keyValue != 0) {
							done = 1;
							break;
						}
						keyHolder = keyValue;
						target = buffer;
						slot = keyValue;
					}
				}
			}
		}
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// invokeLater builds and shows the window on the Swing event thread.
		EventQueue.invokeLater(new Launcher()); 
	}

	/** Starts the ledger editor on a new ledger of the calendar. */
	static class Launcher implements Runnable {
		public void run() {
			CalendarFrame calendar = CalendarStarter.calendar();
			// The window starts with an empty title and a new ledger made for the calendar's
			// session.
			ExpenseDialog dialog = new ExpenseDialog("", calendar, CalendarStarter.newEntry(calendar.getSession()));
			// build() must follow the constructor, which only creates the empty panel layout.
			dialog.build();
			dialog.setVisible(true);
		}
	}

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public HashMap<String, Entry2> getItemsByName() {
		return itemsByName;
	}

	public ArrayList<CalendarListener> getEntries() {
		return session.getListeners();
	}

	public ExpenseDialog(String title, CalendarFrame c, Entry2 ledger) {
		// The nulls are overwritten at once from the calendar frame, so c must be non-null.
		session = null;
		store = null;
		itemsByName = new HashMap<String, Entry2>();
		buttonPanel = new JPanel();
		context = c;
		session = context.getSession();
		store = session.getManager();
		this.ledger = ledger;
		// entry is set only when a ledger is given; its owner is cast to CalendarListener.
		if (this.ledger != null)
			entry = (CalendarListener) ledger.getOwner();

		setTitle(title);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		panel = new JPanel();
		scrollPane = new JScrollPane(panel);
		setContentPane(scrollPane);
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.setLayout(new MigLayout("", strings[31], strings[45]));
		// When an owner exists, both pickers start at the owner's calendar time; otherwise they
		// use the other DateTimeDialog constructor.
		if (entry != null) {
			startPicker = new DateTimeDialog(2, 
					entry.getCalendar().getTime(), false);
			endPicker = new DateTimeDialog(2, 
					entry.getCalendar().getTime(), false);
		}
		else {
			startPicker = new DateTimeDialog(2, 
					false);
			endPicker = new DateTimeDialog(2, 
					false);
		}
		centerPanel = new JPanel();
		panel.add(centerPanel, strings[2]);
		centerPanel.setLayout(new MigLayout("", strings[31], strings[50]));
		inputPanel = new JPanel();
		inputPanel.setLayout(new MigLayout("", strings[31], strings[50]));
		inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, 
								Color.DARK_GRAY, null), 
								strings[52], TitledBorder.CENTER, TitledBorder.TOP, 
								null, null));
		centerPanel.add(inputPanel, strings[57]);
		optionsPanel = new JPanel();
		optionsPanel.setLayout(new MigLayout("", strings[31], strings[50]));
		optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, 
								Color.DARK_GRAY, null), 
								strings[25], TitledBorder.CENTER, TitledBorder.TOP, 
								null, null));
		centerPanel.add(optionsPanel, strings[11]);
		tablePanel = new JPanel();
		tablePanel.setLayout(new MigLayout("", strings[31], strings[50]));
		tablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, 
								Color.DARK_GRAY, null), 
								strings[30], TitledBorder.CENTER, TitledBorder.TOP, 
								null, null));
		// The scroll pane stays empty until buildTable sets the table as its viewport.
		tableScroll = new JScrollPane();
		tablePanel.add(tableScroll, strings[57]);
		centerPanel.add(tablePanel, strings[8]);
		buttonPanel.setLayout(new MigLayout("", strings[39],
				strings[65]));
		// buildButtonPanel adds buttonPanel again, and Swing's add removes it from the panel
		// first, so the constraint given there replaces this one.
		panel.add(buttonPanel, strings[60]);
		addWindowFocusListener(new FocusRefreshListener(this, session));
		validate();
		repaint(50);
	}
	/**
	 * The content panels are filled before the button panel.
	 */
	public void build() {
		buildContent();
		buildButtonPanel();
	}
	protected void buildContent() {
		buildNamePanel();
		buildOptionsPanel();
		buildTable();
	}
	protected void buildNamePanel() {
		JLabel nameLabel = new JLabel(strings[58]);
		inputPanel.add(nameLabel, strings[19]);
		nameField = new JTextField();
		if (ledger != null)
			nameField.setText(ledger.getName());
		else
			nameField.setText("");
		inputPanel.add(nameField, strings[9]);
		nameField.setColumns(10);
	}
	protected void buildOptionsPanel() {
		JLabel noteLabel = new JLabel(strings[41]);
		optionsPanel.add(noteLabel, strings[55]);
		noteField = new JTextField();
		noteField.setText(""); //$NON-NLS-1$
		optionsPanel.add(noteField, strings[56]);
		noteField.setColumns(10);
		JPanel datePanel = new JPanel();
		datePanel.setLayout(new MigLayout("", strings[14], strings[34])); //$NON-NLS-1$
		JLabel label4 = new JLabel(strings[72]);
		optionsPanel.add(label4, strings[46]);
		checkBox = new JCheckBox(strings[29], true);
		optionsPanel.add(checkBox, strings[23]);
		checkBox.addActionListener(new CheckBoxHandler(this, datePanel));
		JButton startButton = new JButton(strings[59]);
		startButton.addActionListener(l -> { startPicker.setVisible(true); });
		datePanel.add(startButton, strings[18]);
		JButton stopButton = new JButton(strings[71]);
		stopButton.addActionListener(l -> { endPicker.setVisible(true); });
		datePanel.add(stopButton, strings[17]);
		JButton addButton = new JButton(strings[38]);
		// Needs a non-null ledger. The id is the count of existing transactions plus one, as a
		// string: with 3 transactions the new id is "4".
		addButton.addActionListener(l -> {
			String name = noteField.getText();
			boolean isOneTime = checkBox.isSelected();
			Date start = startPicker.getDate();
			Date end = endPicker.getDate();
			long interval = end.getTime() - start.getTime();
			Transaction2 trans = new Transaction2(ledger.getTransactions().size() + 1 + "", name, ledger.getCalendar().getTimeInMillis(), isOneTime, start.getTime(), end.getTime());
			ledger.getTransactions().add(trans);
		// The new row formats its start date with pattern 66 and its end date with pattern 44.
		table_model.addRow(new Object[] { trans.getId(), trans.getName(), AmountFormatter.format(trans.getValue()), DateFormats.format(new Date(trans.getStart()), strings[66]), DateFormats.format(new Date(trans.getEnd()), strings[44])});
		});
		optionsPanel.add(addButton, strings[24]);
		JSeparator separator = new JSeparator();
		optionsPanel.add(separator, strings[53]);
		JSeparator separator2 = new JSeparator();
		optionsPanel.add(separator2, strings[67]);
	}
	protected void buildTable() {
		Object[] columnNames = getColumnNames();
		// The model starts with no data and the five column names; loadRows fills it before the
		// table is created on it.
		table_model = new ItemTableModel(this, null, columnNames);
		loadRows();
		table = new ItemTable(this, table_model);
		tableScroll.setViewportView(table);
		addTableListener();
	}
	protected void addTableListener() {
		table.addMouseListener(new TableMouseListener(this));
	}
	/**
	 * Generate table data for display
	 */
	protected void loadRows() {
		// ledger must be non-null; an empty transaction list leaves the model with no rows.
		if (ledger.getTransactions().size() > 0) {
			for (Transaction2 trans : ledger.getTransactions()) {
				table_model.addRow(new Object[] { trans.getId(), trans.getName(), AmountFormatter.format(trans.getValue()), DateFormats.format(new Date(trans.getStart()), strings[44]), DateFormats.format(new Date(trans.getEnd()), strings[44])});
			}
		}
	}
	/**
	 * Five headers, one for each value in a row: id, name, formatted amount, start and end.
	 */
	protected Object[] getColumnNames() {
		Object[] columnNames = new Object[] {
				strings[27], strings[64], strings[40], strings[22],
				strings[48] };
		return columnNames;
	}
	protected void buildButtonPanel() {
		// Adding buttonPanel again moves it to this constraint inside the same panel.
		panel.add(buttonPanel, strings[37]);
		buildActionButtons();
		buildToggleButton();
	}
	protected void buildActionButtons() {
		JButton okButton = new JButton(strings[61]);
		// The note is written only if the options panel was built, and the name only if a ledger
		// exists; the window is hidden, not disposed.
		okButton.addActionListener(l -> {
			if (ledger != null && noteField != null)
				ledger.setNote(noteField.getText());
			if (ledger != null)
				ledger.setName(nameField.getText());
			setVisible(false);
		});
		buttonPanel.add(okButton, strings[26]);
		JButton cancelButton = new JButton(strings[47]);
		cancelButton.addActionListener(l -> { setVisible(false); });
		buttonPanel.add(cancelButton, strings[20]);
	}
	private void buildToggleButton() {
		String followUp = ""; //$NON-NLS-1$
		String ccontinue = followUp;
		// The empty follow-up string goes to the click handler, and mode 32 goes to the button
		// factory as given.
		int mode = 32;
		JButton button = ButtonFactory.createButton(null, strings[49], strings[49], strings[49], 
				strings[49], strings[42], null, 
				new ClickHandler(this, followUp), 
				new Messages(null, buildHelpText()), mode);
		button.setSelected(false);
		buttonPanel.add(button, strings[4]);
	}
	/**
	 * Concatenates fixed table strings into one help text; the notice block, wrapped in slots 43
	 * and 5, is added only when the notice is non-null, and slot 68 closes several groups.
	 */
	public String buildHelpText() {
		String notice = strings[54];
		String title = strings[28];
		String textHdg = title
				+ strings[63];
		if (notice != null)
			textHdg += strings[43] + notice
					+ strings[5];
		textHdg += strings[69]
				+ strings[36]
				+ strings[15]
				+ strings[13]
				+ strings[62];
		textHdg += strings[3] + strings[70] + strings[68];
		textHdg += strings[35] + strings[10] + strings[6] + strings[68];
		textHdg += strings[0] + strings[16] + strings[1] + strings[68];
		textHdg += strings[21] + strings[12] + strings[68];
		textHdg += strings[33] + strings[51] + strings[68];
		textHdg += strings[7] + strings[32];
		return textHdg;
	}
	@Override
	public boolean handleKey(KeyEvent e) {
		// Every key code falls through to return true, so each key is reported as handled.
		switch (e.getKeyCode()) {
		default:
		case KeyEvent.VK_CONTROL:
			return true;
		}
	}

	/**
	 * The MouseListener methods are empty; clicks on the table go through TableMouseListener
	 * instead.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Replaces the shared static array for all instances; the static initializer calls this before
	 * any strings are processed.
	 */
	public static void setFlags(int[] flags) {
		ExpenseDialog.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}
}
