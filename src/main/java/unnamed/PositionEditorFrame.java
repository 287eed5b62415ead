package unnamed;

import geometry.Edge;
import geometry.Matrix4;
import geometry.Transform;
import geometry.Vector3;
import geometry.Vector33;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class PositionEditorFrame extends JFrame implements KeyHandler, MouseListener {

	private JPanel contentPanel;
	private JTextField valueField;

	JTable table;

	Session project;
	private DefaultTableModel tableModel;
	CalendarListener stateHolder;
	private ArrayList<Document2> objects;
	private Edge anchor = new Edge();
	private double[] lastRotation = new double[3];

	HashMap<String, Document2> objectsByName = new HashMap<String, Document2>();
	private HashMap<String, PropertyMap> dataByName = new HashMap<String, PropertyMap>();

	HashMap<String, Entry> layersByName = new HashMap<String, Entry>();

	private JTextField labelField;

	Entry layer = null;


	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Launcher());
	}

	/** Starts the layer recorder on a new layer of a new session. */
	static class Launcher implements Runnable {
		public void run() {
			new PositionEditorFrame(new Session(null), null).setVisible(true);
		}
	}

	public Session getProject() {
		return project;
	}

	public void setProject(Session project) {
		this.project = project;
	}

	public HashMap<String, Document2> getObjectsByName() {
		return objectsByName;
	}

	public HashMap<String, Entry> getLayersByName() {
		return layersByName;
	}

	public ArrayList<Entry> getProjectEntries() {
		return project.getEntries();
	}

	public ArrayList<Entry> getLayerEntries() {
		return getProjectEntries();
	}


	public PositionEditorFrame(Session project, Entry layer) {		
		int mode = GroupRecordsDialog.getMode();

		setTitle(strings[8]);		

		this.project = project;
		this.layer = layer;

		if (this.layer == null) {
			String layerName = strings[33] + (((getLayerEntries() != null) ? getLayerEntries().size() : 0) + 1);
			this.layer = new Entry(project, 1 + ((getLayerEntries() != null) ? getLayerEntries().size() : 0),
					layerName);
		}

		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[36], strings[42]));

		this.addWindowFocusListener(new FocusRefreshListener(this, project));
		this.stateHolder = new CalendarListener(project, null, this.layer.getName(), 0L, null);

		final JTextField layerNameField = new JTextField();
		{
			JPanel panel = new JPanel();
			contentPanel.add(panel, strings[12]);
			panel.setLayout(new MigLayout("", strings[37], strings[41]));

			objects = null;
			if (this.project != null) objects = this.project.getDocuments();

			panel.add(new JLabel(strings[9]), strings[39]);

			layerNameField.setText(this.layer.getName());
			panel.add(layerNameField, strings[54]);
			layerNameField.setColumns(10);


			String[] names = null;

			if (objects != null) {
				names = new String[objects.size()];

				int i = 0;
				// with mode 0 the first object is read before the size check
				if (mode == 0 || i < objects.size()) {
					do {
						Document2 object = objects.get(i);
						names[i] = object.getName();

						objectsByName.put(object.getName(), object);
						dataByName.put(object.getName(), object.getProperties());

						++i;
					} while(i < objects.size());
				}
			}

			// with mode 0 the selector always starts empty
			final JComboBox<String> box = (names != null && names.length > 0 && mode != 0) ? new JComboBox<String>(names) : new JComboBox<String>();
			box.addActionListener(e -> {
				int secondaryMode = GroupRecordsDialog.getSecondaryMode();
				String name = (String)((JComboBox<?>)e.getSource()).getSelectedItem();

				Document2 obj = objectsByName.get(name);

				if (obj instanceof Container2) {
					lastRotation = computeRotation(obj, anchor);
					if (secondaryMode == 0) return;
				}

				Matrix4 bounds = obj.getMatrix();
				anchor.set(bounds.m03, bounds.m13, bounds.m23);

				lastRotation = Selection.toAngles(new Transform(bounds));
			});
			panel.add(new JLabel(strings[46]), strings[30]);
			panel.add(box, strings[10]);

			JButton btnAssign = new JButton(strings[13]);
			btnAssign.addActionListener(e -> {
				int secondaryMode = GroupRecordsDialog.getSecondaryMode();
				String name = (String) box.getSelectedItem();
				Document2 obj = objectsByName.get(name);

				PropertyMap data = new PropertyMap();

				if (obj instanceof Dataset) {
					this.project.getManager().select((FileContext) obj);

					if (this.project.getManager().getActive() == null) return;

					this.project.getManager().apply((Dataset)obj, this.project.getManager().getActive(), null);
					if (secondaryMode == 0) return;
				}

				if (obj instanceof Container2) {
					data.set(strings[7], obj);

					if (this.project.getManager().getActive() != null)
						this.project.getManager().apply((Container2)obj, this.project.getManager().getActive());
				}
			});
			panel.add(btnAssign, strings[14]);

			JButton btnPosition = new JButton(strings[26]);
			btnPosition.addActionListener(e -> showPositionDialog(box) );
			panel.add(btnPosition, strings[52]);

			panel.add(new JLabel(strings[55]), strings[51]);
			String[] axes = {"", "", ""};
			final JComboBox<String> axisBox = new JComboBox<String>(axes);
			panel.add(axisBox, strings[29]);

			panel.add(new JLabel(strings[58]), strings[59]);

			valueField = new JTextField();
			panel.add(valueField, strings[32]);
			valueField.setColumns(10);
			valueField.setText("");

			final JComboBox<TimeUnit2> unitBox = new JComboBox<TimeUnit2>(TimeUnit2.values());
			panel.add(unitBox, strings[38]);

			panel.add(new JLabel(strings[47]), strings[11]);

			labelField = new JTextField();
			panel.add(labelField, strings[27]);
			labelField.setColumns(10);

			JButton btnMove = new JButton(strings[1]);
			btnMove.addActionListener(e -> {

				int nextIndex = tableModel.getRowCount();

				int currentMode = GroupRecordsDialog.getMode();

				String name = (String)box.getSelectedItem();
				Document2 obj = objectsByName.get(name);

				double[] currentRotation = new double[3];
				Edge currentAnchor = new Edge();

				if (obj instanceof Container2) {
					currentRotation = computeRotation(obj, currentAnchor);
				}

				if (!(obj instanceof Container2) || currentMode == 0) {
					Matrix4 bounds = obj.getMatrix();
					currentAnchor.set(bounds.m03, bounds.m13, bounds.m23);

					currentRotation = Selection.toAngles(new Transform(bounds));
				}

				double amount = Double.parseDouble(valueField.getText());

				TimeUnit2 unit = (TimeUnit2) unitBox.getSelectedItem();
				long unitValue = (long)( TimeUnit2.convert(amount, unit) );
				String label = labelField.getText();

				String axis = (String) axisBox.getSelectedItem();
				float amt = 0;

				chooseAxis: {
					if (axis.equalsIgnoreCase("")) {
						amt = (float) ((float) currentRotation[0] - lastRotation[0]);
						if (currentMode != 0) break chooseAxis;
					}

					if (axis.equalsIgnoreCase("")) {
						amt = (float) ((float) currentRotation[1] - lastRotation[1]);
						if (currentMode != 0) break chooseAxis;
					}

					if (axis.equalsIgnoreCase("")) 
						amt = (float) ((float) currentRotation[2] - lastRotation[2]);
				}

				Edge offset = new Edge();
				offset.set(currentAnchor.x - anchor.x, currentAnchor.y - anchor.y, currentAnchor.z - anchor.z);

				Sample record = null;
				record = new Sample(nextIndex, this.layer, offset.x, offset.y, offset.z, amt, axis, unitValue, label);
				this.layer.addSample(record);

				double x = 0.0D, y = 0.0D, z = 0.0D;

				x = record.getPosition().x;
				y = record.getPosition().y;
				z = record.getPosition().z;

				Object[] row = {nextIndex, x, y, z, amt*180/Math.PI, axis, AmountFormatter.format(unitValue), label};
				tableModel.addRow(row);

				anchor.set(currentAnchor);
				lastRotation = currentRotation;
			});
			panel.add(btnMove, strings[24]);
		}

		JScrollPane scrollPane = new JScrollPane();
		contentPanel.add(scrollPane, strings[5]);

		Object[] columnNames = {strings[50], strings[44], strings[43], strings[34], strings[20],
				strings[0], strings[18], strings[49]};
		tableModel = new EntryTableModel(this, null, columnNames);

		if (this.layer.getSamples().size() > 0) {
			Iterator<Sample> it = this.layer.getSamples().iterator();
			do {
				Sample record = it.next();

				double x = 0.0D, y = 0.0D, z = 0.0D;

				x = record.getPosition().x;
				y = record.getPosition().y;
				z = record.getPosition().z;
				double delta = record.getAngle();
				String axis = record.getGroup();
				long time = record.getAmount();
				String label = record.getNote();

				Object[] row = {record.getId(), x, y, z, delta*180/Math.PI, axis, AmountFormatter.format(time), label};
				tableModel.addRow(row);
			} while (it.hasNext());
		}

		table = new SceneTable(this, tableModel);
		scrollPane.setViewportView(table);
		table.addMouseListener(new RowPopupMouseListener(this));

		JPanel buttonPane = new JPanel();
		contentPanel.add(buttonPane, strings[15]);

		JButton okButton = new JButton(strings[56]);
		okButton.addActionListener(e -> {
			int currentMode = GroupRecordsDialog.getMode();

			this.layer.setName(layerNameField.getText());
			this.layer.commit();

			if (layer == null) {
				if (getLayerEntries() != null) {
					project.addEntry(this.layer);

					if (currentMode == 0) this.project.updateEntry(this.layer);
				}
			} else {
				this.project.updateEntry(this.layer);
			}

			refreshTransforms();

			setVisible(false);
		});
		buttonPane.setLayout(new MigLayout("", strings[4], strings[45]));
		buttonPane.add(okButton, strings[31]);

		JButton cancelButton = new JButton(strings[3]);
		cancelButton.addActionListener(e -> {
			refreshTransforms();
			setVisible(false);
		});
		buttonPane.add(cancelButton, strings[21]);

		if (Counter.getCount() == 0) GroupRecordsDialog.setMode(mode + 1);
	}

	private double[] computeRotation(Document2 object, Edge currentAnchor) {

		Matrix4 transform = ((Container2)object).getMatrix();

		Matrix4 world = (object).getWorldMatrix();
		currentAnchor.set(world.m03, world.m13, world.m23);

		return Selection.toAngles(new Transform(transform));
	}

	private void showPositionDialog(JComboBox<String> selector) {
		int secondaryMode = GroupRecordsDialog.getSecondaryMode();
		String name = (String) selector.getSelectedItem();
		Document2 box = objectsByName.get(name);
		box.apply(new Vector33());

		double[] rotations = new double[3];
		Edge currentAnchor = new Edge();
		
		if (box instanceof Container2) {
			rotations = computeRotation(box, currentAnchor);
		}

		if (!(box instanceof Container2) || secondaryMode != 0) {
			Matrix4 bounds = box.getWorldMatrix();
			currentAnchor.set(bounds.m03, bounds.m13, bounds.m23);

			rotations = Selection.toAngles(new Transform(bounds));
		}

		Vector3 position = Interpolator.transformPoint(
				currentAnchor.x, 
				currentAnchor.y, 
				currentAnchor.z);

		JFrame dialog = new JFrame(strings[19]);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		dialog.getContentPane().setLayout(new MigLayout("", strings[53], strings[22]));

		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout("", strings[53], strings[2]));
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[19], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		dialog.getContentPane().add(panel, strings[35]);

		panel.add(new JLabel(strings[40]), strings[35]);
		JTextField textField = new JTextField();
		textField.setText(new StringBuilder().append(AmountFormatter.format(position.x)).toString());
		textField.setColumns(10);
		panel.add(textField, strings[16]);

		textField = new JTextField();
		textField.setText(new StringBuilder().append(AmountFormatter.format(position.y)).toString());
		textField.setColumns(10);
		panel.add(textField, strings[48]);

		textField = new JTextField();
		textField.setText(new StringBuilder().append(AmountFormatter.format(position.z)).toString());
		textField.setColumns(10);
		panel.add(textField, strings[17]);

		panel.add(new JLabel(strings[28]), strings[25]);
		textField = new JTextField();
		textField.setText(new StringBuilder().append(AmountFormatter.format(rotations[0] * 180 / Math.PI)).toString());
		textField.setColumns(10);
		panel.add(textField, strings[23]);

		textField = new JTextField();
		textField.setText(new StringBuilder().append(AmountFormatter.format(rotations[1] * 180 / Math.PI)).toString());
		textField.setColumns(10);
		panel.add(textField, strings[6]);

		textField = new JTextField();
		textField.setText(new StringBuilder().append(AmountFormatter.format(rotations[2] * 180 / Math.PI)).toString());
		textField.setColumns(10);
		panel.add(textField, strings[57]);

		dialog.pack();
		dialog.setVisible(true);
	}

	private void refreshTransforms() {
		int secondaryMode = GroupRecordsDialog.getSecondaryMode();
		int i = 0;

		// with a non-zero secondary mode the first object is read before the size check
		if (secondaryMode != 0 || i < objects.size())
			do {
				Document2 box = objects.get(i);

				PropertyMap data = dataByName.get(box.getName());

				Transform current = new Transform();
				current.setIdentity();

				box.applyTransform(current, data, true, true, true, true);

				++i;
			} while (i < objects.size());

	}

	@Override
	public boolean handleKey(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.VK_CONTROL:
			break;
		}

		return true;
	}

	@Override
	public void mouseClicked(MouseEvent event) {}

	@Override
	public void mouseEntered(MouseEvent event) {}

	@Override
	public void mouseExited(MouseEvent event) {}

	@Override
	public void mousePressed(MouseEvent event) {}

	@Override
	public void mouseReleased(MouseEvent event) {}

	private static final String[] strings;

	static {
		String[] decoded = new String[60];
		int decodedIndex = 0;
		String contentData = "";
		int length = contentData.length();
		char currentChar = '\t';
		int startIndex = -1;
		int key = 45;
		boolean secondBlock = false;

		// each part is prefixed by its length; the data comes in two blocks with different keys
		while (true) {
			startIndex++;
			String source = contentData.substring(startIndex, startIndex + currentChar);
			char[] chars = source.toCharArray();
			int charIndex = 0;

			do {
				int salt;
				switch (charIndex % 7) {
				case 0:
					salt = 8;
					break;
				case 1:
					salt = 49;
					break;
				case 2:
					salt = 81;
					break;
				case 3:
					salt = 72;
					break;
				case 4:
					salt = 53;
					break;
				case 5:
					salt = 21;
					break;
				default:
					salt = 37;
					break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (key ^ salt));
				charIndex++;
			} while (charIndex < chars.length);

			decoded[decodedIndex++] = new String(chars).intern();

			if ((startIndex += currentChar) < length) {
				currentChar = contentData.charAt(startIndex);
				continue;
			}

			if (secondBlock)
				break;

			contentData = "";
			length = contentData.length();
			currentChar = '\u0006';
			startIndex = -1;
			key = 28;
			secondBlock = true;
		}

		strings = decoded;
	}
}
