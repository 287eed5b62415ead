/*
 * Builds a dialog that edits one placement: the constructor copies the placement's matrix,
 * location offset, six values and linked entry into widgets, and the OK button writes them back.
 * The build overrides create those widgets and store them in fields that the constructor reads
 * only after build() returns. Two buttons in the name panel change the target document at once,
 * applying an identity transform or a translation from typed geographic coordinates, and then hand
 * the document to the session manager. The lookup controls share entriesByName, a name-to-entry
 * map, with the constructor and the OK button.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Edits the Entry2 passed in, and its document, in place rather than working on a copy.
 */
public class PlacementEditor  extends ExpenseDialog {

	/**
	 * Returns the field itself, so callers see, and can change, the same map the combo box
	 * listeners read.
	 */
	public HashMap<String, Entry> getEntriesByName() {
		return entriesByName;
	}

	Document2 target = null;
	PropertyMap tracker = null;
	private Entry2 placement = null;
	/**
	 * Filled by createLookupControls; when two entries share a name, the later one wins.
	 */
	private HashMap<String, Entry> entriesByName = new HashMap<String, Entry>();

	/**
	 * Holds the transform from createTransform multiplied by the document or placement matrix; its
	 * m03, m13 and m23 entries are read as the x, y and z shown in the coordinate rows.
	 */
	private geometry.Matrix4 baseMatrix = new geometry.Matrix4();

	private RowPanel rowA = null;
	private RowPanel rowB = null;
	private RowPanel rowC = null;
	private RowPanel rowD = null;
	private RowPanel rowE = null;
	private RowPanel rowF = null;

	private LookupControls lookup;


	private CoordinateRow inputRow;

	private CoordinateRow outputRow;

	private ArrayList<Entry2> placements;
	private JPanel panel2;


	/**
	 * Leaves the dialog without panel borders or content if entry is null, and without content if
	 * the entry has no document.
	 */
	public PlacementEditor (CalendarFrame owner, Entry2 entry) {
		super(strings2[15], owner, null);

		placement = entry;
		if (placement == null) { return; }

		this.inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings2[16], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		this.optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings2[9], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		this.tablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings2[26], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		this.target = placement.getDocument();
		if (target == null) { return; }

		this.placements = this.session.getPlacements();
		this.tracker = target.getProperties();

		// inputRow, outputRow, rowA to rowF and lookup are assigned only in the build overrides,
		// so build() must have run them before the field filling below, or those reads throw
		// NullPointerException.
		build();

		geometry.Matrix4 matrix = placement.getMatrix();
		placement.getHeight();

		Project context = App.getInstance().getContext();

		// With no matrix, baseMatrix keeps its constructed value and the input fields are left
		// blank below.
		if (matrix != null) {
			Log.logger.error(strings2[31]);
			geometry.Transform transform = Project.createTransform(context, true);
			this.baseMatrix = new geometry.Matrix4(transform);
			this.baseMatrix.mul(matrix);
		}

		inputRow.xField.setText(matrix != null ? "" + AmountFormatter.format(baseMatrix.m03) : "");
		inputRow.yField.setText(matrix != null ? "" + AmountFormatter.format(baseMatrix.m13) : "");
		inputRow.zField.setText(matrix != null ? "" + AmountFormatter.format(baseMatrix.m23) : "");

		// Output shows base translation plus the location offset; for example m03 = 10 and
		// vertex.x = -2.5 give 7.5 in the x field.
		geometry.Vector33 vertex = context.offsetOf(placement.getLocation(), true);

		outputRow.xField.setText("" + AmountFormatter.format(baseMatrix.m03 + vertex.x));
		outputRow.yField.setText("" + AmountFormatter.format(baseMatrix.m13 + vertex.y));
		outputRow.zField.setText("" + AmountFormatter.format(baseMatrix.m23 + vertex.z));

		// The extra piece after the prefix is inserted only when the component is zero or
		// positive.
		outputRow.xLabel.setText(strings2[17] + (vertex.x >= 0 ? strings2[47] : "") + AmountFormatter.format(vertex.x) + "");
		outputRow.yLabel.setText(strings2[38] + (vertex.y >= 0 ? strings2[13] : "") + AmountFormatter.format(vertex.y) + "");
		outputRow.zLabel.setText(strings2[43] + (vertex.z >= 0 ? strings2[13] : "") + AmountFormatter.format(vertex.z) + "");

		Value valueA = placement.getValues().a;
		Value valueB = placement.getValues().b;
		Value valueC = placement.getValues().c;
		Value valueD = placement.getValues().d;
		Value valueE = placement.getValues().e;
		Value valueF = placement.getValues().f;

		// Copies each of the six placement values into its matching option row, in the order a to
		// f.
		AmountFormatter.fill(valueA, rowA);
		AmountFormatter.fill(valueB, rowB);
		AmountFormatter.fill(valueC, rowC);
		AmountFormatter.fill(valueD, rowD);
		AmountFormatter.fill(valueE, rowE);
		AmountFormatter.fill(valueF, rowF);

		// A linked entry selects the checkbox and enables the combo box and open button, which
		// createLookupControls leaves disabled.
		if (placement.getEntry() != null) {
			lookup.checkBox.setSelected(true);
			lookup.entry = placement.getEntry();
			lookup.comboBox.setSelectedItem(placement.getEntry().getName());
			lookup.checkBox.setEnabled(true);
			lookup.comboBox.setEnabled(true);
			lookup.openButton.setEnabled(true);
		}
	}

	/**
	 * Places the target's name, a reset button, the input coordinate row, an apply button and the
	 * output coordinate row in the input panel.
	 */
	@Override
	protected void buildNamePanel() {
		JLabel label = new JLabel(strings2[37]);
		this.inputPanel.add(label, strings2[39]);
		label = new JLabel(target.getName());
		this.inputPanel.add(label, strings2[23]);

		JButton button = new JButton(strings2[1]);
		// Resets the target to the identity transform, then passes it to the session manager. A
		// Dataset is selected first and only applied when an active item exists; a Container2 is
		// applied only when one exists.
		button.addActionListener(event -> {
			geometry.Transform transform = new geometry.Transform();
			transform.setIdentity();
			target.applyTransform(transform, tracker, true, true, true, true);
			if (target instanceof Dataset) {
				session.getManager().select((FileContext) target);
				if (session.getManager().getActive() == null) { return; }
				session.getManager().apply((Dataset) target, session.getManager().getActive(), null);
			}
			else if (target instanceof Container2) {
				if (session.getManager().getActive() != null) {
					session.getManager().apply((Container2) target, session.getManager().getActive());
				}
			}
		});
		this.inputPanel.add(button, strings2[40]);

		geometry.Matrix4 matrix = target.getMatrix();

		Context context = App.getInstance().getContext();
		// The same counter object is handed to both createCoordinateRow calls.
		AtomicInteger start = new AtomicInteger(1);

		if (matrix != null) {
			Log.logger.error(strings2[2]);
			geometry.Transform transform = Project.createTransform(context, true);
			this.baseMatrix = new geometry.Matrix4(transform);
			this.baseMatrix.mul(matrix);
		}

		inputRow = AmountFormatter.createCoordinateRow(this.inputPanel, strings2[41], "", baseMatrix, start, false);
		inputRow.init();
		inputRow.setEditable(true);
		inputRow.setActive(true);

		button = new JButton(strings2[11]);
		// The three input fields must hold numbers, read as latitude, longitude and altitude;
		// Float.parseFloat throws NumberFormatException on blank or other text, which ends the
		// listener before the target changes.
		button.addActionListener(event -> {
			float lat = Float.parseFloat(inputRow.xField.getText());
			float lng = Float.parseFloat(inputRow.yField.getText());
			float alt = Float.parseFloat(inputRow.zField.getText());

			// Turns the geographic point into a local position, which becomes the only translation
			// in an otherwise identity matrix.
			geometry.Vector33 vertex = context.geoToLocal(lat, lng, alt, true);

			geometry.Matrix4 matrix2 = new geometry.Matrix4();
			matrix2.setIdentity();
			matrix2.m03 = (float) vertex.x;
			matrix2.m13 = (float) vertex.y;
			matrix2.m23 = (float) vertex.z;

			// Clears the target's offset before the transform is applied, so the new translation
			// is not added to an old offset.
			target.setOffset(new geometry.Vector33());
			target.applyTransform(matrix2, tracker, true, true, true, true);
			PropertyMap map = new PropertyMap();

			if (target instanceof Dataset) {
				session.getManager().select((FileContext) target);

				if (session.getManager().getActive() == null) { return; }
				session.getManager().apply((Dataset) target, session.getManager().getActive(), null);
			}
			else if (target instanceof Container2) {

				map.put(strings2[29], target);

				if (session.getManager().getActive() != null) {
					session.getManager().apply((Container2) target, session.getManager().getActive());
				}
			}
		});
		this.inputPanel.add(button, strings2[8]);

		if (matrix != null) {
			Log.logger.error(strings2[2]);
			geometry.Transform transform = Project.createTransform(context, true);
			this.baseMatrix = new geometry.Matrix4(transform);
			this.baseMatrix.mul(matrix);
		}

		outputRow = AmountFormatter.createCoordinateRow(this.inputPanel, strings2[25], strings2[4], baseMatrix, start, true);
		outputRow.init();
		outputRow.setEditable(true);
		outputRow.setActive(true);

		inputRow.linkTo(outputRow);
	}

	/**
	 * Adds three header labels, then six option rows numbered 1 to 6, created in the same a-to-f
	 * order that the constructor and OK button use.
	 */
	@Override
	protected void buildOptionsPanel() {
		JLabel label1 = new JLabel(strings2[44]);
		this.optionsPanel.add(label1, strings2[30]);
		JLabel label2 = new JLabel(strings2[42]);
		this.optionsPanel.add(label2, strings2[20]);
		JLabel label3 = new JLabel(strings2[19]);
		this.optionsPanel.add(label3, strings2[34]);

		rowA = AmountFormatter.createRowPanel(this.optionsPanel, strings2[33], 1, "", "", "", false, true);
		rowB = AmountFormatter.createRowPanel(this.optionsPanel, strings2[35], 2, "", "", "", false, true);
		rowC = AmountFormatter.createRowPanel(this.optionsPanel, strings2[21], 3, "", "", "", false, true);
		rowD = AmountFormatter.createRowPanel(this.optionsPanel, strings2[12], 4, "", "", "", false, true);
		rowE = AmountFormatter.createRowPanel(this.optionsPanel, strings2[22], 5, "", "", "", false, true);
		rowF = AmountFormatter.createRowPanel(this.optionsPanel, strings2[14], 6, "", "", "", false, true);
	}

	@Override
	protected void buildTable() {
		this.lookup = createLookupControls();
	}

	/**
	 * Creates the OK and cancel buttons; only OK writes into the placement.
	 */
	@Override
	protected void buildActionButtons() {
		JButton button;

		button = new JButton(strings2[7]);
		button.addActionListener(event -> {
			// Name and document are set before any field is parsed, so a NumberFormatException
			// from a bad field leaves these two changed while matrix, offset, entry and values
			// keep their old contents.
			this.placement.setName(target.getName());
			this.placement.setDocument(target);

			float lat = Float.parseFloat(inputRow.xField.getText());
			float lng = Float.parseFloat(inputRow.yField.getText());
			float alt = Float.parseFloat(inputRow.zField.getText());

			float x = Float.parseFloat(outputRow.xField.getText());
			float y = Float.parseFloat(outputRow.yField.getText());
			float z = Float.parseFloat(outputRow.zField.getText());

			Project project = App.getInstance().getContext();

			Log.logger.error(strings2[5]);

			// The placement matrix gets only the local position of the input point as translation,
			// and the altitude is also stored as height.
			geometry.Vector33 local = project.geoToLocal(lat, lng, alt, true);

			geometry.Matrix4 matrix = new geometry.Matrix4();
			matrix.setIdentity();

			matrix.m03 = (float) local.x;
			matrix.m13 = (float) local.y;
			matrix.m23 = (float) local.z;

			this.placement.setMatrix(matrix);
			this.placement.setHeight(alt);

			// Stores output minus input as the offset; for example local.x = 100 and an output x
			// of 103 store an x offset of 3.
			geometry.Vector33 vertex = new geometry.Vector33(x - local.x, y - local.y, z - local.z);
			this.placement.setOffset(vertex);

			// An unchecked box clears the link even if an entry is still chosen in the combo box.
			if (lookup.checkBox.isSelected()) {
				this.placement.setEntry(lookup.entry);
			} else {
				this.placement.setEntry(null);
			}

			Value valueA = placement.getValues().a;
			Value valueB = placement.getValues().b;
			Value valueC = placement.getValues().c;
			Value valueD = placement.getValues().d;
			Value valueE = placement.getValues().e;
			Value valueF = placement.getValues().f;

			AmountFormatter.read(rowA, valueA);
			AmountFormatter.read(rowB, valueB);
			AmountFormatter.read(rowC, valueC);
			AmountFormatter.read(rowD, valueD);
			AmountFormatter.read(rowE, valueE);
			AmountFormatter.read(rowF, valueF);

			// Adds the placement to the session list only when the session finds none for this
			// document, so editing an existing one does not add a duplicate.
			if (this.session.findPlacement(target) == null) {
				placements.add(placement);
			}

			this.setVisible(false);
		});
		this.buttonPanel.setLayout(new MigLayout("", strings2[27], strings2[28]));
		this.buttonPanel.add(button, strings2[45]);


		// Cancel closes the dialog only after a YES answer; any other answer keeps it open, and
		// nothing is written back.
		button = new JButton(strings2[10]);
		button.addActionListener(event -> {
			int result = JOptionPane.showConfirmDialog(this, strings2[24], strings2[3], JOptionPane.YES_NO_OPTION);
			if (result == JOptionPane.YES_OPTION) {
				this.setVisible(false);
			}
		});
		this.buttonPanel.add(button, strings2[36]);
	}

	/**
	 * Builds the checkbox, combo box and open button for choosing a session entry and records
	 * every entry by name.
	 */
	private LookupControls createLookupControls() {
		LookupControls controls = new LookupControls();

		ArrayList<Entry> entries = null;
		// With no session or no entry list, the combo box is created empty.
		if (session != null) {
			entries = session.getEntries();
		}

		String[] array = null;
		if (entries != null) {
			array = new String[entries.size()];
			for (int i = 0; i < entries.size(); i += 1) {
				Entry entry = entries.get(i);
				array[i] = entry.getName();
				entriesByName.put(entry.getName(), entry);
			}
		}

		if (array != null && array.length > 0) {
			controls.comboBox = new JComboBox<String>(array);
		}
		else {
			controls.comboBox = new JComboBox<String>();
		}
		controls.comboBox.setEnabled(false);
		// Each selection change looks up the new name, so controls.entry becomes null if the name
		// is not in the map.
		controls.comboBox.addActionListener(event -> {
			String key = (String) controls.comboBox.getSelectedItem();
			controls.entry = entriesByName.get(key);
		});


		controls.openButton = new JButton(strings2[32]);
		controls.openButton.setEnabled(false);

		controls.checkBox = new JCheckBox(strings2[18], false);
		// The checkbox enables or disables both other controls and refreshes the chosen entry from
		// the current selection.
		controls.checkBox.addActionListener(event -> {
			JCheckBox checkBox = (JCheckBox) event.getSource();
			controls.comboBox.setEnabled(checkBox.isSelected());
			controls.openButton.setEnabled(checkBox.isSelected());

			String key = (String) controls.comboBox.getSelectedItem();
			controls.entry = entriesByName.get(key);
		});

		tablePanel.add(controls.checkBox, strings2[6]);
		tablePanel.add(controls.comboBox, strings2[46]);

		// Opens a records dialog for the selected entry; nothing happens when no name, or an
		// unknown name, is selected.
		controls.openButton.addActionListener(event -> {
			String comboBoxSelection = (String) controls.comboBox.getSelectedItem();
			Entry selected = entriesByName.get(comboBoxSelection);

			if (selected == null) { return; }

			new GroupRecordsDialog(session, selected).setVisible(true);
		});
		tablePanel.add(controls.openButton, strings2[0]);

		return controls;
	}

	/**
	 * Holds all 48 label, title and layout-constraint strings used by this class, set once by the
	 * static initializer.
	 */
	private static final String[] strings2;

	// decodes the string table from two length-prefixed encoded sections
	static {
		String[] table = new String[48];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0014';
		int index = -1;
		// Each section uses its own seed; the second section switches to a different one below.
		int seed = 60;
		boolean lastSection = false;

		while (true) {
			// Steps past the length character that comes before each chunk. For example, after a
			// 20-character chunk read from 0, index sits at 20, the character there gives the next
			// length, and the next chunk starts at 21.
			index++;
			char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
			int position = 0;
			do {
				int mask;
				// The mask cycles through seven constants by position mod 7, and each character is
				// XORed with seed XOR mask.
				switch (position % 7) {
					case 0:
						mask = 79;
						break;
					case 1:
						mask = 56;
						break;
					case 2:
						mask = 39;
						break;
					case 3:
						mask = 122;
						break;
					case 4:
						mask = 24;
						break;
					case 5:
						mask = 46;
						break;
					default:
						mask = 91;
						break;
				}
				chars[position] = (char) (chars[position] ^ (seed ^ mask));
				position++;
			} while (position < chars.length);
			table[count++] = new String(chars).intern();

			// A chunk that ends inside the section reads the next chunk's length from the
			// character at the new index.
			if ((index += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(index);
				continue;
			}
			// Stops after the second section; the first time through, this resets the cursor and
			// length for the second section.
			if (lastSection) {
				break;
			}
			lastSection = true;
			seed = 15;
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0014';
			index = -1;
		}

		strings2 = table;
	}
}
