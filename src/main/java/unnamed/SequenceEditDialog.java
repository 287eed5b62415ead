/*
 * Swing dialog that edits one CalendarListener sequence: a settings area for its name, position
 * and movement mode, a table of its steps, and a step editor with an add button. The constructor
 * makes a default sequence when none is passed, then calls initialize; the panel builders read the
 * sequence to fill fields and rows. Edits to the coordinate fields update the shared position
 * vector and notify the registered SequenceListeners. New steps wait in a pending list until save
 * turns the typed coordinates into a transform, appends the steps and passes the sequence to the
 * store's update.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class SequenceEditDialog extends BaseDialog
{
	JTable table;
	ObjectPropertiesPanel stepList = null;
	DefaultTableModel tableModel;

	CalendarListener sequence;

	/**
	 * Steps created with the add button since the dialog opened; they join the sequence only in
	 * save.
	 */
	private ArrayList<Entry2> steps = new ArrayList<Entry2>();
	/**
	 * The x, y and z display fields receive the formatted value of their coordinate each time the
	 * matching input field changes.
	 */
	private JTextField xDisplay = new JTextField();
	private JTextField yDisplay = new JTextField();
	private JTextField zDisplay = new JTextField();

	public ArrayList<CalendarListener> getSequences()
	{
		return store.getListeners();
	}

	private JTextField zField = new JTextField();
	private JTextField yField = new JTextField();
	private JTextField xField = new JTextField();
	private JTextField nameField = new JTextField();
	/**
	 * Position in display units, shared by the field listeners and sent in position events;
	 * addPositionFields replaces it with the sequence's converted translation.
	 */
	private geometry.Vector33 position = new geometry.Vector33();

	private final EventListenerList listenerList = new EventListenerList();
	private ButtonGroup modeGroup = null;

	/**
	 * Returns the first selected button in the group, or null if none is selected; modeGroup stays
	 * null until addPositionFields runs, so an earlier call throws.
	 */
	public JRadioButton getSelectedModeButton()
	{
		Enumeration<AbstractButton> e = modeGroup.getElements();

		while (e.hasMoreElements())
		{
			AbstractButton b = e.nextElement();

			if (b.isSelected())
				return (JRadioButton) b;
		}

		return null;
	}

	/**
	 * The identity check (==) keeps the same listener object from being registered twice, so it
	 * gets each event once; distinct but equal objects are still added.
	 */
	public void addSequenceListener(SequenceListener l) {
		SequenceListener[] listeners = listenerList.getListeners(SequenceListener.class);

		for(int i=0; i < listeners.length; i++)
		{
			if(listeners[i] == l)
				return;
		}

		// Add the listener as a new entry.
		listenerList.add(SequenceListener.class, l);
	}

	/**
	 * Remove a listener from this component
	 */

	public void removeSequenceListener(SequenceListener l) {
		listenerList.remove(SequenceListener.class, l);
	}

	public SequenceListener[] getSequenceListeners() {
		return listenerList.getListeners(SequenceListener.class);
	}

	/**
	 * A missing sequence is named from the store's listener count plus one, added as integers
	 * before the string append: with 3 existing sequences the name is "4", and with a null list it
	 * is "1". initialize runs last so the panel builders find a non-null sequence.
	 */
	public SequenceEditDialog(String title, CalendarFrame store,
			CalendarListener sequence) {

		super(title, store, (byte) 6);

		this.sequence = sequence;

		if (this.sequence == null) {
			geometry.Matrix4 m = new geometry.Matrix4();
			m.setIdentity();
			this.sequence = new CalendarListener(this.store, (getSequences() != null ? getSequences().size() : 0) + 1 + "", "", 0L, m);

			geometry.Matrix4 mcamera = new geometry.Matrix4();
			mcamera.setIdentity();
			this.sequence.setTransform(mcamera);
		}

		initialize();
	}

	@Override
	protected void createTabs() {
		cameraPanel = new CameraPanel(this, (byte) 7);
		content.add(cameraPanel, strings[57]);

		addTabs();
	}

	@Override
	protected void save()
	{
		// When both the saved and the pending step lists are empty, the user must confirm; any
		// answer other than yes returns before anything is applied.
		saveButton.setName(strings[23]);

		if (sequence.getSteps().size() == 0 && steps.size() == 0)
		{
			int result = JOptionPane.showConfirmDialog(this,
					strings[62],
					strings[38], JOptionPane.YES_NO_OPTION);

			if (result != JOptionPane.YES_OPTION)
				return;
		}

		// A non-numeric coordinate field makes applyChanges throw here, so nothing is stored and
		// the dialog stays open.
		applyChanges();

		sequence.addSteps(steps);

		// A sequence already in the store is always updated; a new one is updated only when
		// getSequences returns a list.
		if(!store.getListeners().contains(sequence))
		{
			if(this.getSequences() != null)
			{
				this.store.update(sequence);
			}
		}
		else
		{
			store.update(sequence);
		}

		setVisible(false);
	}

	@Override
	protected void cancel() {
		int result = JOptionPane.showConfirmDialog(this,
				strings[30],
				strings[50], JOptionPane.YES_NO_OPTION);

		// OK_OPTION has the same value as YES_OPTION, so answering yes hides the dialog and no
		// keeps it open.
		if (result == JOptionPane.OK_OPTION)
			setVisible(false);
	}

	/**
	 * Parses the three fields, converts them from display to internal coordinates through the
	 * current project, and writes them into the translation column of a fresh identity matrix,
	 * which replaces the whole previous transform. Each existing step then has updateTransform
	 * called after the new transform is set.
	 */
	private void applyChanges()
	{
		this.sequence.setName(nameField.getText());

		float x = Float.parseFloat(xField.getText());
		float y = Float.parseFloat(yField.getText());
		float z = Float.parseFloat(zField.getText());

		Kind k = App.getKind();
		Project p = k.getProject();

		geometry.Vector33 v = p.toInternal(x, y, z, true);

		geometry.Coordinates point = new geometry.Coordinates(v);

		geometry.Matrix4 m = new geometry.Matrix4();
		m.setIdentity();

		m.m03 = point.x;
		m.m13 = point.y;
		m.m23 = point.z;

		sequence.setTransform(m);

		for (Node2 n : sequence.getSteps())
		{
			Entry2 e = (Entry2) n;
			e.getTransform();
			e.updateTransform();
		}

		JRadioButton b = getSelectedModeButton();

		// The selected button's text chooses between two StepType values; any other text gives the
		// second one.
		if (b.getText() == strings[46])
			sequence.setMode(StepType.valueOf(strings[29]));

		else
			sequence.setMode(StepType.valueOf(strings[47]));
	}

	/**
	 * Creates the model before adding rows and the table after, so the table starts with every
	 * existing step. A step whose row fails to build is printed and skipped, and the other rows
	 * still load.
	 */
	public void addSequencePanel(JPanel parent, JPanel pane)
	{
		parent.add(pane, strings[12]);

		pane.setLayout(new MigLayout("", strings[65], strings[43]));

		pane.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), strings[61], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		JScrollPane scrollPane = new JScrollPane();
		pane.add(scrollPane, strings[66]);

		Object[] columns = new Object[] { strings[54], strings[59], strings[7], strings[63], strings[0], strings[31], strings[55], strings[27]};

		tableModel = new StepTableModel(this, null, columns);

		if(sequence.getSteps().size() > 0)
		{
			for(Node2 n : sequence.getSteps())
			{
				try
				{
					addStepRow((Entry2) n);
				}
				catch(Throwable t) {
					System.out.println(t.toString());
				}
			}
		}

		table = new StepTable(this, tableModel);

		table.addMouseListener(new TablePopupMouseListener(this));

		scrollPane.setViewportView(table);
	}

	/**
	 * positionPanel is built and filled here but is not added to parent in this method; the
	 * checkbox listener receives parent.
	 */
	public void buildSettingsPanel(JPanel parent)
	{
		parent.setLayout(new MigLayout("", strings[10], strings[26]));

		parent.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), strings[8], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		namePanel = new JPanel();
		namePanel.setLayout(new MigLayout("", strings[10], strings[26]));
		parent.add(namePanel, strings[69]);

		final JCheckBox checkBox = new JCheckBox(strings[44]);
		parent.add(checkBox, strings[45]);

		checkBox.addActionListener(new CheckBoxPanelListener(this, parent));

		positionPanel = new PositionPanel(this);
		positionPanel.setLayout(new MigLayout("", strings[10], strings[26]));

		addNameField(namePanel);
		addPositionFields(positionPanel, true);
	}

	private void addNameField(JPanel pane) {
		JLabel lblName = new JLabel(strings[42]);

		pane.add(lblName, strings[6]);

		// Replaces the field made at declaration, so applyChanges reads the one shown in the
		// panel.
		nameField = new JTextField();
		nameField.setText(this.sequence.getName());

		pane.add(nameField, strings[53]);
		nameField.setColumns(10);
	}

	private void addPositionFields(JPanel pane, boolean enabled)
	{
		JLabel lblPos = new JLabel(strings[21]);
		lblPos.setEnabled(enabled);
		pane.add(lblPos, strings[11]);

		// A null transform leaves position at the default values of a new Vector33.
		geometry.Matrix4 m = this.sequence.getTransform();

		geometry.Vector33 v = new geometry.Vector33();

		Project p = App.getKind().getProject();

		if (m != null)
			v = p.toDisplay(m.getM03(), m.getM13(), m.getM23(), true);

		position = new geometry.Vector33(v.x, v.y, v.z);

		xField.setEnabled(enabled);
		pane.add(xField, strings[68]);
		xField.setColumns(10);

		// The text is set before the listener is attached, so filling the field does not send a
		// position event.
		xField.setText(position.x + "");

		// Every change reported for the field is parsed into position, mirrored in the display
		// field and sent to the listeners; text that is not a float makes parseFloat throw inside
		// the listener.
		PanelUtil.addChangeListener(xField, e -> {
			position.x = Float.parseFloat(xField.getText());
			xDisplay.setText(AmountFormatter.format(position.x) + "");
			notifyPositionChanged();
		});

		yField.setEnabled(enabled);
		pane.add(yField, strings[60]);
		yField.setColumns(10);

		yField.setText(position.y + "");

		PanelUtil.addChangeListener(yField, e -> {
			position.y = Float.parseFloat(yField.getText());
			yDisplay.setText(AmountFormatter.format(position.y) + "");
			notifyPositionChanged();
		});

		zField.setEnabled(enabled);
		pane.add(zField, strings[52]);
		zField.setColumns(10);

		zField.setText(position.z + "");

		PanelUtil.addChangeListener(zField, e -> {
			this.position.z = Float.parseFloat(zField.getText());
			zDisplay.setText(AmountFormatter.format(position.z) + "");
			notifyPositionChanged();
		});

		JLabel lblMode = new JLabel(strings[35]);
		lblMode.setEnabled(enabled);
		pane.add(lblMode, strings[58]);

		JRadioButton moveOnPoint = new JRadioButton(strings[4]);
		JRadioButton moveOnPath = new JRadioButton(strings[51]);

		// Sequenceur_Camera selects the path button; every other mode selects the point button.
		if (this.sequence.getMode() == StepType.Sequenceur_Camera)
		{
			moveOnPath.setSelected(true);
		}
		else
		{
			moveOnPoint.setSelected(true);
		}

		modeGroup = new ButtonGroup();
		modeGroup.add(moveOnPoint);
		modeGroup.add(moveOnPath);

		moveOnPoint.setEnabled(enabled);
		moveOnPath.setEnabled(enabled);

		pane.add(moveOnPoint, strings[33]);
		pane.add(moveOnPath, strings[36]);
	}

	public void addStepEditor(JPanel parent, JPanel stepEditor)
	{
		JPanel editor = new JPanel();
		editor.setLayout(new MigLayout("", strings[10], strings[26]));
		parent.add(editor, strings[17]);

		// The editor panel is registered as both a sequence and a property listener, so position
		// changes reach it.
		stepList = new ObjectPropertiesPanel(this, new Entry2(sequence, store));

		addSequenceListener(stepList);
		addPropertyListener(stepList);

		DocumentHandle.register(stepList);

		editor.add(stepList, strings[11]);

		addAddButton(editor);
	}

	private void addAddButton(JPanel stepList)
	{
		JButton addEntry = new JButton(strings[64]);

		// Each click makes a new step, shows it in the editor and numbers it by row count plus
		// one: with 2 rows its id is "3". It is added to the table and to the pending list.
		addEntry.addActionListener(ae -> {

			Entry2 newEntry = new Entry2(sequence, store);

			this.stepList.setEntry(newEntry);

			newEntry.setId(tableModel.getRowCount()+1 + "");

			addStepRow(newEntry);

			steps.add(newEntry);
		});

		stepList.add(addEntry, strings[17]);
	}

	/**
	 * Cell order matches the columns array in addSequencePanel; null settings or a null link leave
	 * their cells empty.
	 */
	private void addStepRow(Entry2 newEntry)
	{
		String id = newEntry.getId();
		String name = newEntry.getName();
		String type = newEntry.getType().getLabel();
		String position = newEntry.getSettings() != null ? newEntry.getSettings().getDescription() : "";
		String mode = newEntry.getSettings() != null ? AmountFormatter.format(newEntry.getSettings().getValue()) : "";
		String speed = newEntry.getOption();
		String speedMode = newEntry.getReference();
		String subIdentifiers = newEntry.getLink() != null ? newEntry.getLink() : "";

		tableModel.addRow(new Object[] { id, name, type, position, mode, speed, speedMode, subIdentifiers });
	}

	@Override
	public String describe()
	{
		// Builds the text by appending table entries in a fixed order; the note section is added
		// only when its entry is non-null.
		String text = strings[34] + strings[67];

		String note = strings[32];

		if (note != null)
			text += strings[28] + note + strings[70];

		text += strings[5];
		text += strings[1];
		text += strings[15];
		text += strings[19];
		text += strings[2];
		text += strings[56];
		text += strings[41];
		text += strings[14];
		text += strings[48];
		text += strings[22];
		text += strings[39];
		text += strings[14];
		text += strings[40];
		text += strings[18];
		text += strings[16];
		text += strings[14];
		text += strings[25];
		text += strings[49];
		text += strings[14];
		text += strings[37];
		text += strings[20];
		text += strings[14];
		text += strings[3];
		text += strings[9];

		return text;
	}

	/**
	 * Sends the current position under one key to each registered listener through offsetChanged.
	 */
	private void notifyPositionChanged() {
		SequenceEvent e = new SequenceEvent();
		e.put(strings[13], position);
		for(SequenceListener l : getSequenceListeners())
		{
			l.offsetChanged(e);
		}
	}

	private void fireSequenceChanged()
	{
		// Returns without an event when nothing is selected; otherwise sends position under a
		// different key from notifyPositionChanged.
		if (getSelectedObjects() == null || getSelectedObjects().length <= 0)
			return;

		SequenceEvent e = new SequenceEvent();
		e.put(strings[24], position);
		for (SequenceListener l : getSequenceListeners())
		{
			l.offsetChanged(e);
		}
	}

	/**
	 * The state array is static, so every dialog instance shares it.
	 */
	public static void storeState(int[] state) {
		SequenceEditDialog.state = state;
	}

	public static int[] getState() {
		return state;
	}

	private static int[] state;

	private JPanel namePanel;
	JPanel positionPanel;

	private static final String[] strings;

	static
	{
		// Runs when the class loads: state is set to a one-element array, then the string table is
		// built.
		storeState(new int[1]);
		strings = getStrings();
	}

	/**
	 * Decodes the string table used by this class.
	 */
	private static String[] getStrings()
	{
		String[] result = new String[71];
		int count = 0;
		String data = "";
		int length = data.length();
		int partLength = 5;
		int key = 69;
		boolean lastBlock = false;
		int index = -1;

		while (true)
		{
			index++;
			char[] chars = data.substring(index, index + partLength).toCharArray();

			int pos = 0;
			do
			{
				chars[pos] = (char) (chars[pos] ^ (key ^ mask(pos % 7)));
				pos++;
			}
			while (pos < chars.length);

			result[count++] = new String(chars).intern();

			index += partLength;
			if (index < length)
			{
				partLength = data.charAt(index);
				continue;
			}

			if (lastBlock)
				return result;

			data = "";
			length = data.length();
			partLength = 20;
			key = 9;
			index = -1;
			lastBlock = true;
		}
	}

	/**
	 * Slots 0 to 5 each return a fixed value and any other slot returns 32; called with pos % 7,
	 * only slot 6 reaches the default.
	 */
	private static int mask(int slot)
	{
		switch (slot)
		{
			case 0:
				return 79;
			case 1:
				return 22;
			case 2:
				return 2;
			case 3:
				return 90;
			case 4:
				return 45;
			case 5:
				return 112;
			default:
				return 32;
		}
	}
}
