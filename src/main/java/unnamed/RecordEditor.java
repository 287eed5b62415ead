/*
 * A Swing window that creates a new Entry or edits an existing one within a Session. The
 * constructor builds a name field, input fields for one Sample, a table of the entry's samples and
 * OK/Cancel/Help buttons, and fills the table from any samples the entry already has. The Add
 * button parses the inputs and appends a Sample both to the entry and to the table model. OK
 * commits the entry and then adds it to, or updates it in, the owning Session. All labels, layout
 * constraints and help text are read from the static string table that is built when the class
 * loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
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

public class RecordEditor extends JFrame implements KeyHandler, MouseListener
{
	private JPanel contentPanel;
	private JTextField inputField;
	JTable table;
	private Session owner = null;
	DefaultTableModel tableModel;
	Entry entry = null;
	/**
	 * Maps each column name to its position in colNames; the constructor fills it before the table
	 * model is created.
	 */
	HashMap<String, Integer> columnIndex = new HashMap<String, Integer>();
	/**
	 * Filled once by the static initializer and read by index everywhere else; it has 91 slots.
	 */
	private static final String[] strings;
	
	static
	{
		// Decodes the string table from two packed parts of length-prefixed entries.
		String[] str = new String[91];
		int index = 0;
		String packed = "";
		int packedLength = packed.length();
		int entryLength = 6;
		int position = -1;
		int key = 64;
		boolean secondPart = false;
		while (true)
		{
			position++;
			// Each entry is the next entryLength characters; the character after an entry gives
			// the length of the following one.
			char[] chars = packed.substring(position, position + entryLength).toCharArray();
			int j = 0;
			do
			{
				int mask;
				// The mask cycles with period 7 over the character's position, and it is combined
				// with the current part's key.
				switch (j % 7)
				{
					case 0:
						mask = 53;
						break;
					case 1:
						mask = 121;
						break;
					case 2:
						mask = 103;
						break;
					case 3:
						mask = 16;
						break;
					case 4:
						mask = 51;
						break;
					case 5:
						mask = 109;
						break;
					default:
						mask = 42;
						break;
				}
				chars[j] = (char)(chars[j] ^ (key ^ mask));
				j++;
			}
			while (j < chars.length);
			// Interning means identical entries share one String instance.
			str[index++] = new String(chars).intern();
			position += entryLength;
			if (position < packedLength)
			{
				entryLength = packed.charAt(position);
				continue;
			}
			// After the second part is consumed the loop ends; after the first, it restarts on the
			// second part with its own key and initial length.
			if (secondPart) break;
			packed = "";
			packedLength = packed.length();
			entryLength = 20;
			position = -1;
			key = 69;
			secondPart = true;
		}
		strings = str;
	}
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args)
	{
		// Defers window creation to the event dispatch thread.
		EventQueue.invokeLater(new EditorLauncher());
	}
	
	public Session getSession() {
		return owner;
	}

	public void setSession(Session owner) {
		this.owner = owner;
	}
	
	public ArrayList<Entry> getRecords()
	{
		// Delegates to the session, so this throws NullPointerException when no session is set.
		return owner.getEntries();
	}
	
	/**
	 * Create the editor window.
	 */
	public RecordEditor(Session owner, Entry rec)
	{
		this.owner = owner;
		// Read before any UI is built; mode 0 is used further down to bump the shared Counter.
		int editorMode = GroupRecordsDialog.getMode();
		entry = rec;
		setAlwaysOnTop(true);
		// With no entry passed in, a fresh Entry is created whose number is one past the session's
		// current entry count, for example 4 when three entries exist, or 1 when the session has
		// no list.
		if (entry == null) entry = new Entry(owner, ((getRecords() != null ? getRecords().size() : 0) + 1), strings[9] + (getRecords() != null ? getRecords().size() : 0) + 1);
		// The title, and later the OK label and confirmation texts, depend on whether an existing
		// entry was passed in (rec), not on the possibly newly created entry.
		setTitle((rec == null ? strings[22] : strings[5]) + strings[72]);
		setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(500, 700));
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[58], strings[42]));
		addWindowFocusListener(new FocusRefreshListener(this, owner));
		if (owner != null) owner.refresh();
		JPanel panel_2 = new JPanel();
		panel_2.setLayout(new MigLayout("", strings[53], strings[46]));
		panel_2.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[18], TitledBorder.LEADING, TitledBorder.TOP, null, null));
		JPanel panel_4 = new JPanel();
		panel_4.setLayout(new MigLayout("", strings[53], strings[13]));
		panel_4.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[74], TitledBorder.LEADING, TitledBorder.TOP, null, null));
		contentPanel.add(panel_2, strings[6]);
		contentPanel.add(panel_4, strings[47]);
		JLabel lblNewLabel_5 = new JLabel(strings[62]);
		panel_2.add(lblNewLabel_5, strings[73]);
		JTextField textField_5 = new JTextField();
		textField_5.setText(entry.getName());
		textField_5.setColumns(10);
		panel_2.add(textField_5, strings[85]);
		JLabel lblNewLabel_6 = new JLabel(strings[25]);
		panel_4.add(lblNewLabel_6, strings[73]);
		JTextField textField_6 = new JTextField();
		textField_6.setText("");
		textField_6.setColumns(10);
		panel_4.add(textField_6, strings[78]);
		JTextField textField_7 = new JTextField();
		textField_7.setText("");
		textField_7.setColumns(10);
		panel_4.add(textField_7, strings[2]);
		JTextField textField_8 = new JTextField();
		textField_8.setText("");
		textField_8.setColumns(10);
		panel_4.add(textField_8, strings[75]);
		JLabel lblNewLabel_7 = new JLabel(strings[24]);
		panel_4.add(lblNewLabel_7, strings[26]);
		JTextField textField_9 = new JTextField();
		textField_9.setText("");
		textField_9.setColumns(10);
		panel_4.add(textField_9, strings[38]);
		JComboBox<String> comboBox = new JComboBox<String>(new String[]{ "", "", "" });
		panel_4.add(comboBox, strings[90]);
		JLabel lblNewLabel_8 = new JLabel(strings[7]);
		panel_4.add(lblNewLabel_8, strings[37]);
		JTextField textField_10 = new JTextField();
		textField_10.setText("");
		textField_10.setColumns(10);
		panel_4.add(textField_10, strings[33]);
		JComboBox<TimeUnit2> comboBox2 = new JComboBox<TimeUnit2>(TimeUnit2.values());
		comboBox2.setSelectedItem(TimeUnit2.SECONDS);
		panel_4.add(comboBox2, strings[15]);
		JLabel lblNewLabel_9 = new JLabel(strings[82]);
		panel_4.add(lblNewLabel_9, strings[79]);
		JTextField textField_11 = new JTextField();
		textField_11.setText("");
		textField_11.setColumns(10);
		panel_4.add(textField_11, strings[77]);
		JButton btnAddSample = new JButton(strings[60]);
		btnAddSample.addActionListener(arg0 -> {
			// Ids follow the row count, so with 3 rows the new sample gets id 4.
			int id = tableModel.getRowCount() + 1;
			// A blank or non-numeric field makes parseDouble throw NumberFormatException, so
			// nothing is added and the fields keep their text.
			double x = Double.parseDouble(textField_6.getText());
			double y = Double.parseDouble(textField_7.getText());
			double z = Double.parseDouble(textField_8.getText());
			// The Sample stores the converted position, while the table row below shows the values
			// exactly as typed.
			Displacement d = Interpolator.convertForStorage(x, y, z);
			double angle = Double.parseDouble(textField_9.getText());
			// Degrees to radians as a float, for example 90 becomes about 1.5708.
			float angleT = (float)(angle * Math.PI / 180f);
			String group = (String)comboBox.getSelectedItem();
			double amountDED = Double.parseDouble(textField_10.getText());
			TimeUnit2 unit = (TimeUnit2)comboBox2.getSelectedItem();
			// The duration is converted from the chosen unit before being stored as a whole
			// number.
			long amount = (long)TimeUnit2.convert(amountDED, unit);
			String note = textField_11.getText();
			Sample sample = new Sample(id, entry, (float)d.x, (float)d.y, (float)d.z, angleT, group, amount, note);
			// The entry is updated before the table row is added, so the entry and the table stay
			// in the same order.
			entry.addSample(sample);
			Object[] rowValues = new Object[]{ id, x, y, z, angle, group, AmountFormatter.format(amount), note, };
			tableModel.addRow(rowValues);
			// Resets every input, including both combo boxes, ready for the next sample.
			textField_6.setText("");
			textField_7.setText("");
			textField_8.setText("");
			textField_9.setText("");
			comboBox.setSelectedItem("");
			textField_10.setText("");
			comboBox2.setSelectedItem(TimeUnit2.SECONDS);
			textField_11.setText("");
		});
		panel_4.add(btnAddSample, strings[8]);
		JSeparator separator = new JSeparator();
		panel_4.add(separator, strings[88]);
		JSeparator separator_1 = new JSeparator();
		panel_4.add(separator_1, strings[83]);
		JPanel panel_3 = new JPanel();
		JScrollPane scrollPane = new JScrollPane();
		panel_3.setLayout(new MigLayout("", strings[53], strings[13]));
		panel_3.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[39], TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel_3.add(scrollPane, strings[64]);
		contentPanel.add(panel_3, strings[49]);
		String[] colNames = new String[]{ strings[51], strings[43], strings[66], strings[59], strings[29], strings[19], strings[36], strings[76] };
		if (editorMode == 0)
		{
			// Only mode 0 increments the shared count.
			int count = Counter.getCount();
			count++;
			Counter.setCount(count);
		}
		for (int i = 0, j = colNames.length; i < j; ++i)
		{
			columnIndex.put(colNames[i].toString(), i);
		}
		tableModel = new SampleTableModel(this, null, colNames);
		// Existing samples are converted back with convertForDisplay and radians to degrees (π/2
		// gives 90), mirroring the Add button's conversions.
		if (entry.getSamples().size() > 0)
		{
			for (Sample sample : entry.getSamples())
			{
				Displacement d = Interpolator.convertForDisplay(sample.getPosition().x, sample.getPosition().y, sample.getPosition().z);
				String group = sample.getGroup();
				double angle = sample.getAngle();
				double angleDED = angle * 180.0 / Math.PI;
				Object[] rowValues = new Object[]{ sample.getId(), d.x, d.y, d.z, angleDED, group, AmountFormatter.format(sample.getAmount()), sample.getNote(), };
				tableModel.addRow(rowValues);
			}
		}
		// The frame itself is passed to the model, the table and the mouse listener.
		table = new SampleTable(this, tableModel);
		scrollPane.setViewportView(table);
		table.addMouseListener(new BalanceRowMouseListener(this));

		JPanel panel = new JPanel();
		contentPanel.add(panel, strings[14]);
		JButton okButton = new JButton(rec == null ? strings[89] : strings[3]);
		okButton.addActionListener(arg0 -> {
			int defaultOffset = GroupRecordsDialog.getDefaultOffset();
			// An entry with no samples needs confirmation, and only an explicit No cancels;
			// closing the dialog carries on with saving.
			if (entry.getSamples().size() == 0)
			{
				String question = strings[20] + (rec == null ? strings[30] : strings[50]) + strings[54];
				int selection = JOptionPane.showConfirmDialog(RecordEditor.this, question, (rec == null ? strings[44] : strings[71]) + strings[21], JOptionPane.YES_NO_OPTION);
				if (selection == JOptionPane.NO_OPTION) return;
			}
			// The name is copied from the field only here, so name edits are lost if the window is
			// cancelled.
			entry.setName(textField_5.getText());
			entry.commit();
			// A new entry is added only when the session exposes an entry list, and is updated as
			// well when the default offset is non-zero; an edited entry is always just updated.
			if (rec == null)
			{
				if (getRecords() != null)
				{
					owner.addEntry(entry);
					if (defaultOffset != 0) this.owner.updateEntry(entry);
				}
			}
			else
			{
				this.owner.updateEntry(entry);
			}
			// The window is hidden rather than disposed.
			RecordEditor.this.setVisible(false);
		});

		panel.setLayout(new MigLayout("", strings[45], strings[0]));
		panel.add(okButton, strings[11]);
		JButton cancelButton = new JButton(strings[87]);
		cancelButton.addActionListener(arg0 -> {
			// Hiding does not undo samples already added to the entry with the Add button.
			RecordEditor.this.setVisible(false);
		});
		panel.add(cancelButton, strings[48]);
		// The help button shows the text assembled by buildDescription.
		Messages helpMessages = new Messages(null, buildDescription());
		JButton helpButton = ButtonFactory.createButton(null, strings[61], strings[61], strings[61], strings[61], strings[34], null, new HelpAction(this, ""), helpMessages, 32);
		helpButton.setSelected(false);
		panel.add(helpButton, strings[81]);

	}
	
	/**
	 * Concatenates fixed pieces of the string table in order; the base part is wrapped in its own
	 * surrounding pieces.
	 */
	public String buildDescription()
	{
		String baseDescr = strings[17];
		String longDescr = strings[35] + strings[63];
		if (baseDescr != null) longDescr += (strings[40]) + baseDescr + (strings[56]);
		longDescr += strings[1];
		longDescr += (strings[57]);
		longDescr += (strings[4]);
		longDescr += (strings[67]);
		longDescr += (strings[28]);
		longDescr += (strings[86]);
		longDescr += (strings[10]);
		longDescr += (strings[41]);
		longDescr += (strings[23]);
		longDescr += (strings[80]);
		longDescr += (strings[16]);
		longDescr += (strings[68]);
		longDescr += (strings[41]);
		longDescr += (strings[52]);
		longDescr += (strings[27]);
		longDescr += (strings[31]);
		longDescr += (strings[69]);
		longDescr += (strings[32]);
		longDescr += (strings[84]);
		longDescr += (strings[70]);
		longDescr += (strings[65]);
		longDescr += (strings[41]);
		longDescr += (strings[55]);
		longDescr += (strings[12]);
		return longDescr;
	}
	
	@Override
	public boolean handleKey(KeyEvent e)
	{
		// Every key code, Ctrl or otherwise, returns true.
		switch (e.getKeyCode())
		{
			case KeyEvent.VK_CONTROL:
				return true;
			default:
				return true;
		}
	}
	
	/**
	 * These callbacks do nothing; table clicks are handled by the BalanceRowMouseListener added in
	 * the constructor.
	 */
	@Override
	public void mouseClicked(MouseEvent arg0) {
		
	}
	
	@Override
	public void mouseEntered(MouseEvent arg0) {
		
	}
	
	@Override
	public void mouseExited(MouseEvent arg0) {
		
	}
	
	@Override
	public void mousePressed(MouseEvent arg0) {
		
	}
	
	@Override
	public void mouseReleased(MouseEvent arg0) {
		
	}
	
}
