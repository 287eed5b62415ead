package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geometry.Coordinates;
import geometry.Matrix4;
import geometry.Quaternion;
import geometry.Transform;
import geometry.Vector33;
import net.miginfocom.swing.MigLayout;

public class ObjectPropertiesPanel extends JPanel implements SelectionListener2, SequenceListener, ChangeListener2 {
	protected BaseDialog project = null;
	protected CalendarFrame model= null;
	protected Session selection = null;
	protected AppContext registry = null;

	protected CalendarListener sceneObject;
	protected Entry2 target = null;
	private SelectionFrame relatedDialog = null;
	private HashMap<String, Document2> itemsByName = new HashMap();
	private HashMap<String, Item> materialsByName = new HashMap();
	private HashMap<Integer, PropertyMap> transformsById = new HashMap<>();
	private HashMap<String, Entry> groupsByName = new HashMap<>();
	private JTextField xField;
	private JTextField yField;
	private JTextField zField;
	private ArrayList<Document2> itemList = null;
	private Document2 selectedItem;
	private Entry selectedGroup = null;
	private JComboBox itemCombo;
	private JComboBox groupCombo;
	JComboBox materialCombo = null;
	private JComboBox unitCombo;
	private JTextField nameField;
	private JTextField valueField;
	private Vector33 offset = new Vector33();
	private JLabel zValueLabel;
	private JLabel yValueLabel;
	private JLabel xValueLabel;
	private Vector33 currentPosition = new Vector33();
	private Vector33 deltaPosition = new Vector33();
	private JCheckBox attachCheckBox;
	private JPanel topPanel;
	JPanel detailPanel;
	private JCheckBox enableCheckBox;
	private static final String[] STRINGS;

	static {
		// Decodes the string table.
		String[] strings = new String[83];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u000b';
		int position = -1;
		int key = 53;
		boolean lastBlock = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 44;
						break;
					case 1:
						mask = 117;
						break;
					case 2:
						mask = 8;
						break;
					case 3:
						mask = 43;
						break;
					case 4:
						mask = 114;
						break;
					case 5:
						mask = 59;
						break;
					default:
						mask = 83;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\u0007';
			position = -1;
			key = 68;
			lastBlock = true;
		}
		STRINGS = strings;
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new PanelLauncher());
	}

	/**
	 * Create the panel.
	 */
	public ObjectPropertiesPanel(BaseDialog project, Entry2 target) {
		this.project = project;
		if (this.project == null) return;
		this.model = project.getModel();
		this.selection = project.getSelection();
		this.registry = project.getRegistry();
		this.target = target;
		this.sceneObject = (CalendarListener) this.target.getScene();
		if (this.target == null || this.model == null || this.selection == null) return;
		this.setBounds(100, 100, 450, 300);
		String[] strs = STRINGS;
		this.setLayout(new MigLayout("", strs[12], strs[78]));
		setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), strs[9], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		if (!this.target.getChildren().isEmpty()) {
			this.relatedDialog = new SelectionFrame(strs[65], this.selection, this.target);
		}

		Matrix4 lastTrans = sceneObject.getPosition();
		Project site = App.getInstance().getProject();
		if (lastTrans != null) {
			offset = site.toDisplay(lastTrans.m03, lastTrans.m13, lastTrans.m23, true);
		}

		this.initComponents();
		this.updateFields();
	}

	public Entry2 getTarget() {
		return this.target;
	}

	/** Makes the new step the panel's: the panel's input is written to it. */
	public void setEntry(Entry2 target) {
		this.target = target;
		this.saveTo(target);
	}

	public HashMap<String, Document2> getItemsByName() {
		return this.itemsByName;
	}

	public HashMap<String, Entry> getGroupsByName() {
		return this.groupsByName;
	}

	private void updateFields() {
		if(this.target != null) {
			if(this.target.getDocument() != null)
				this.itemCombo.setSelectedItem(this.target.getDocument().getName());
			this.nameField.setText(this.target.getDisplayName());
			if(this.target.getDocument() != null)
				this.selectedItem = this.target.getDocument();
			if(this.target.getEntry() != null) {
				groupCombo.setSelectedItem(this.target.getEntry().getName());
			}
			Entry ent = this.target.getEntry();
			if (ent != null) {
				this.selectedGroup = ent;
			}
			long val = this.target.getValue();
			TimeUnit2 unit = AmountFormatter.unitOf(val);
			double amount = (double) val / (double) TimeUnit2.convert(1, unit);
			this.valueField.setText("" + amount);
			this.unitCombo.setSelectedItem(unit);
			Matrix4 trans = this.target.getPosition();
			Matrix4 offsetMatrix = this.target.getOffset();
			Project site = App.getInstance().getProject();
			if (trans != null) {
				this.currentPosition = site.toDisplay(trans.getM03(), trans.getM13(), trans.getM23(), true);
			}
			Vector33 otherDelta = new Vector33();
			if(offsetMatrix != null) {
				otherDelta = site.toDisplay(offsetMatrix.getM03(), offsetMatrix.getM13(), offsetMatrix.getM23(), true);
			}
			this.deltaPosition = otherDelta;
			this.xField.setText(trans != null ? ("" + AmountFormatter.format(this.currentPosition.x)) : "");
			this.yField.setText(trans != null ? ("" + AmountFormatter.format(this.currentPosition.y)) : "");
			this.zField.setText(trans != null ? ("" + AmountFormatter.format(this.currentPosition.z)) : "");
			this.xValueLabel.setText(STRINGS[16] + (deltaPosition.x >= 0 ? STRINGS[49]: "") + AmountFormatter.format(this.deltaPosition.x) + "");
			this.yValueLabel.setText(STRINGS[72] + (deltaPosition.y >= 0 ? STRINGS[42]: "") + AmountFormatter.format(this.deltaPosition.y) + "");
			this.zValueLabel.setText(STRINGS[61] + (deltaPosition.z >= 0 ? STRINGS[42]: "") + AmountFormatter.format(this.deltaPosition.z) + "");
			if(this.target.getMaterial() != null)
				this.materialCombo.setSelectedItem(this.target.getMaterial().getName());
		}
	}

	protected void initComponents() {
		this.topPanel = new JPanel();
		this.topPanel.setLayout(new MigLayout("", STRINGS[34], STRINGS[19]));
		this.add(this.topPanel, STRINGS[67]);
		this.enableCheckBox = new JCheckBox(STRINGS[23]);
		this.add(this.enableCheckBox, STRINGS[54]);

		this.enableCheckBox.addActionListener(new CheckBoxToggleListener(this));

		this.detailPanel = new ObjectDetailPanel(this);
		this.detailPanel.setLayout(new MigLayout("", STRINGS[34], STRINGS[37]));
		this.buildControls();
		this.setControlsEnabled(true);
		this.validate();
		this.repaint(50L);
	}

	private void buildNameRow() {
		String[] strs = STRINGS;
		JLabel nameLabel = new JLabel(strs[55]);
		this.topPanel.add(nameLabel, STRINGS[60]);
		this.nameField = new JTextField();
		this.nameField.setText(this.target != null ? this.target.getDisplayName() : "");
		this.nameField.setColumns(10);
		this.topPanel.add(this.nameField, STRINGS[5]);
	}

	private void buildControls() {
		this.buildNameRow();
		this.buildItemRow();
		this.buildGroupRow();
	}

	private void setControlsEnabled(boolean bl) {
		this.buildUnitRow(bl);
		this.buildAttachRow(bl);
		this.buildPositionRow(bl);
		this.buildMaterialRow(bl);
	}

	private void buildMaterialRow(boolean row) {
		final String[] strs = STRINGS;
		JLabel materialLabel = new JLabel(strs[45]);
		materialLabel.setEnabled(row);
		this.detailPanel.add(materialLabel, STRINGS[30]);
		this.buildMaterialCombo(row);
		JButton materialAssign = new JButton(STRINGS[73]);
		materialAssign.setEnabled(true);
		materialAssign.addActionListener(e -> {
			String materialName = (String)itemCombo.getSelectedItem();
			Document2 ent = itemsByName.get(materialName);
			Dataset dataset = AmountFormatter.getDataset(ent);
			selection.getManager().openDocument(dataset, project);
		});
		materialAssign.setEnabled(row);
		this.detailPanel.add(materialAssign, strs[76]);
	}

	private void buildUnitRow(boolean enabled) {
		String[] strs = STRINGS;
		JLabel valueLabel = new JLabel(strs[0]);
		valueLabel.setEnabled(enabled);
		this.detailPanel.add(valueLabel, strs[46]);
		this.valueField = new JTextField();
		this.valueField.setEnabled(enabled);
		this.detailPanel.add(this.valueField, strs[80]);
		this.valueField.setColumns(10);
		this.valueField.setText("");
		this.unitCombo = new JComboBox<TimeUnit2>(TimeUnit2.values());
		this.unitCombo.setEnabled(enabled);
		this.detailPanel.add(this.unitCombo, strs[59]);
	}

	private void buildGroupRow() {
		final String[] strs = STRINGS;
		JLabel groupLabel = new JLabel(strs[26]);
		this.topPanel.add(groupLabel, STRINGS[6]);
		this.populateGroupCombo();
		JButton groupSelect = new JButton(strs[31]);
		groupSelect.addActionListener(e -> {
			GroupRecordsDialog grid = new GroupRecordsDialog(ObjectPropertiesPanel.this.selection, ObjectPropertiesPanel.this.selectedGroup);
			grid.setVisible(true);
		});
		this.topPanel.add(groupSelect, STRINGS[48]);
	}

	private void buildAttachRow(boolean bl) {
		if (this.target.getChildren().size() == 0) return;
		String[] strs = STRINGS;
		this.attachCheckBox = new JCheckBox(strs[68]);
		JButton nameField = new JButton(strs[4]);
		nameField.setEnabled(false);
		if (!this.target.getChildren().isEmpty()) {
			nameField.setEnabled(true);
			this.attachCheckBox.setSelected(true);
		}
		this.attachCheckBox.addActionListener(e -> {
			JCheckBox source = (JCheckBox) e.getSource();
			nameField.setEnabled(source.isSelected());
		});
		this.attachCheckBox.setEnabled(bl);
		this.detailPanel.add(this.attachCheckBox, STRINGS[47]);
		nameField.addActionListener(e -> {
			this.relatedDialog.setVisible(true);
			this.relatedDialog.pack();
		});
		this.detailPanel.add(nameField, STRINGS[38]);
	}

	private void buildPositionRow(boolean row) {
		String[] strs = STRINGS;
		JLabel positionLabel = new JLabel(strs[43]);
		positionLabel.setEnabled(row);
		this.detailPanel.add(positionLabel, STRINGS[70]);
		this.buildCoordinateFields(row);
		JButton positionAssign = new JButton(strs[64]);
		positionAssign.addActionListener(e -> {
			Vector33 pos = App.getInstance().getProject().toInternal(this.currentPosition.x, this.currentPosition.y, this.currentPosition.z, true);
			Matrix4 dest = new Matrix4();
			dest.setIdentity();
			dest.m03 = (float) pos.x;
			dest.m13 = (float) pos.y;
			dest.m23 = (float) pos.z;
			PropertyMap props = this.selectedItem.getProperties();
			Matrix4 docMatrix = AmountFormatter.translationOf(props, this.selectedItem);
			Quaternion quat = new Quaternion();
			docMatrix.getRotationScale(quat);
			dest.setRotation(quat);
			final Matrix4 finalDest = dest;
			Matrix4 destination = finalDest;
			PropertyMap properties = props;
			PropertyMap propertyMap = properties;
			Transform newTransform = new Transform(destination);
			this.selectedItem.applyTransform(newTransform, propertyMap, false, true, true, true);
			if(this.selectedItem instanceof Dataset){
				selection.getManager().select((FileContext)this.selectedItem);
				if(registry.getActive() == null) return;
				registry.apply((Dataset) this.selectedItem, registry.getActive(), null);
				return;
			}
			if(this.selectedItem instanceof Container2 && registry.getActive() != null){
				registry.apply((Container2) this.selectedItem, registry.getActive());
			}
		});
		positionAssign.setEnabled(row);
		this.detailPanel.add(positionAssign, strs[36]);
	}

	private void buildItemRow() {
		String[] strs = STRINGS;
		JLabel itemLabel = new JLabel(strs[79]);
		this.topPanel.add(itemLabel, STRINGS[17]);
		this.populateItemCombo();
		JButton nameField = new JButton(strs[58]);
		nameField.addActionListener(e -> {
			PropertyMap props = this.transformsById.get(this.selectedItem.getId());
			Transform transform = new Transform();
			transform.setIdentity();
			this.selectedItem.applyTransform(transform, props, true, true, true, true);
			if(this.selectedItem instanceof Dataset){
				selection.getManager().select((FileContext)this.selectedItem);
				if(this.selection.getManager().getActive() == null) return;
				selection.getManager().apply((Dataset) this.selectedItem, selection.getManager().getActive(), null);
				return;
			}
			if(this.selectedItem instanceof Container2 && this.selection.getManager().getActive() != null){
				selection.getManager().apply((Container2) this.selectedItem, selection.getManager().getActive());
			}
		});
		this.topPanel.add(nameField, strs[32]);
	}

	public void saveTarget() {
		this.saveTo(this.target);
	}

	public void saveTo(Entry2 gridRecord) {
		double currentScaleValue = Double.parseDouble(this.valueField.getText());
		TimeUnit2 currentScaleUnit = (TimeUnit2) this.unitCombo.getSelectedItem();
		long scaleValue = (long) TimeUnit2.convert(currentScaleValue, currentScaleUnit);
		float xPos = Float.parseFloat(this.xField.getText());
		float yPos = Float.parseFloat(this.yField.getText());
		float zPos = Float.parseFloat(this.zField.getText());
		Project site = App.getInstance().getProject();
		Vector33 pos = site.toInternal(xPos - this.offset.x, yPos - this.offset.y, zPos - this.offset.z, true);
		Matrix4 destination = new Matrix4();
		destination.setIdentity();
		destination.m03 = (float)pos.x;
		destination.m13 = (float)pos.y;
		destination.m23 = (float)pos.z;
		String selectedMaterialName = (String)this.materialCombo.getSelectedItem();
		Item material = this.materialsByName.get(selectedMaterialName);
		gridRecord.setDisplayName(this.nameField.getText());
		gridRecord.setDocument(this.selectedItem);
		gridRecord.setEntry(this.selectedGroup);
		gridRecord.setValue(scaleValue);
		gridRecord.setMatrix(destination);
		Coordinates grapherOffset = new Coordinates();
		if(material != null) {
			grapherOffset = new Coordinates(material.getPosition());
		}
		gridRecord.setPosition(new Vector33(grapherOffset.x, grapherOffset.y, grapherOffset.z));
		gridRecord.setItem(material);
		gridRecord.setStyle(selectedMaterialName);
		Entry2.Tag document = new Entry2.Tag(String.valueOf(this.selectedItem.getId()), this.selectedItem.getName());
		gridRecord.setType(document);
		gridRecord.setAccount(document);
		String groupName = this.selectedGroup != null ? this.selectedGroup.getName() : null;
		gridRecord.setCategory(new Entry2.Tag(groupName, groupName));
		gridRecord.setSettings(new Entry2.Setting(groupName, scaleValue));
		gridRecord.setAmount(scaleValue);
		gridRecord.setOption(this.valueField.getText());
		gridRecord.setReference(String.valueOf(currentScaleUnit));
		gridRecord.setProperties(this.transformsById.get(this.selectedItem.getId()));
		String mesh = this.selectedItem.resolve(this.target.getStyle());
		gridRecord.setName2(mesh);
		if (this.attachCheckBox != null && this.attachCheckBox.isSelected()) {
			ArrayList<Entry2> newChildren = this.relatedDialog.getRows();
			for (Node2 entry : gridRecord.getChildren()) {
				if (newChildren.contains(entry)) continue;
				entry.removeParent(gridRecord);
				gridRecord.removeChild(entry);
			}
			for (Entry2 otherEntry : newChildren) {
				if (gridRecord.getChildren().contains(otherEntry)) continue;
				gridRecord.addChild((Node2) otherEntry);
				otherEntry.setParent(gridRecord);
			}
			StringBuilder ids = new StringBuilder();
			for (Entry2 otherEntry : newChildren)
				ids.append(ids.length() > 0 ? " " : "").append(otherEntry.getId());
			gridRecord.setLink(ids.toString());
			gridRecord.finish();
		}
		if (gridRecord != null) {
			this.selection.update((CalendarListener) gridRecord.getScene());
		}
	}

	private void buildMaterialCombo(boolean enabled) {
		List<Item> items = null;
		String[] strings = null;
		Dataset dataset = AmountFormatter.getDataset(this.selectedItem);
		if (dataset != null) {
			items = dataset.getItems();
		}
		if (items != null) {
			strings = new String[items.size()];
			for (int i = 0; i < items.size(); ++i) {
				Item dataset1 = items.get(i);
				strings[i] = dataset1.getName();
				this.materialsByName.put(dataset1.getName(), dataset1);
			}
		}
		if (strings != null && strings.length > 0) {
			this.materialCombo = new JComboBox<String>(strings);
		} else {
			this.materialCombo = new JComboBox<String>();
		}
		this.materialCombo.setEnabled(enabled);
		this.detailPanel.add(this.materialCombo, STRINGS[51]);
	}

	private void buildCoordinateFields(boolean bl) {
		this.xField = new JTextField();
		this.xField.setEnabled(bl);
		this.detailPanel.add(this.xField, STRINGS[10]);
		this.xField.setColumns(10);
		this.xField.setText(this.selectedItem != null ? ("" + AmountFormatter.format(this.currentPosition.x)) : "");
		PanelUtil.addChangeListener(this.xField, e -> {
			this.currentPosition.x = Float.parseFloat(ObjectPropertiesPanel.this.xField.getText());
			this.deltaPosition.x = this.currentPosition.x - this.offset.x;
			this.xValueLabel.setText(STRINGS[25] + (this.deltaPosition.x >= 0 ? STRINGS[42]: "") + AmountFormatter.format(this.deltaPosition.x) + "");
		});
		this.xValueLabel = new JLabel(STRINGS[82] + (this.deltaPosition.x >= 0 ? STRINGS[42]: "") + AmountFormatter.format(this.deltaPosition.x) + "");
		this.xValueLabel.setEnabled(bl);
		this.detailPanel.add(this.xValueLabel, STRINGS[27]);
		this.yField = new JTextField();
		this.yField.setEnabled(bl);
		this.detailPanel.add(this.yField, STRINGS[33]);
		this.yField.setColumns(10);
		this.yField.setText(this.selectedItem != null ? ("" + AmountFormatter.format(this.currentPosition.y)) : "");
		PanelUtil.addChangeListener(this.yField, e -> {
			this.currentPosition.y = Float.parseFloat(ObjectPropertiesPanel.this.yField.getText());
			this.deltaPosition.y = this.currentPosition.y - this.offset.y;
			this.yValueLabel.setText(STRINGS[22] + (this.deltaPosition.y >= 0 ? STRINGS[42]: "") + AmountFormatter.format(this.deltaPosition.y) + "");
		});
		this.yValueLabel = new JLabel(STRINGS[77] + (this.deltaPosition.y >= 0 ? STRINGS[42]: "") + AmountFormatter.format(this.deltaPosition.y) + "");
		this.yValueLabel.setEnabled(bl);
		this.detailPanel.add(this.yValueLabel, STRINGS[13]);
		this.zField = new JTextField();
		this.zField.setEnabled(bl);
		this.detailPanel.add(this.zField, STRINGS[39]);
		this.zField.setColumns(10);
		this.zField.setText(this.selectedItem != null ? ("" + AmountFormatter.format(this.currentPosition.z)) : "");
		PanelUtil.addChangeListener(this.zField, e -> {
			this.currentPosition.z = Float.parseFloat(ObjectPropertiesPanel.this.zField.getText());
			this.deltaPosition.z = this.currentPosition.z - this.offset.z;
			this.zValueLabel.setText(STRINGS[28] + (this.deltaPosition.z >= 0 ? STRINGS[42]: "") + AmountFormatter.format(this.deltaPosition.z) + "");
		});
		this.zValueLabel = new JLabel(STRINGS[40] + (this.deltaPosition.z >= 0 ? STRINGS[42]: "") + AmountFormatter.format(this.deltaPosition.z) + "");
		this.zValueLabel.setEnabled(bl);
		this.detailPanel.add(this.zValueLabel, STRINGS[44]);
	}

	private void populateGroupCombo() {
		List<Entry> entries = this.selection.getEntries();
		String[] grpStrings = null;
		if (entries != null) {
			grpStrings = new String[entries.size()];
			for (int i = 0; i < entries.size(); ++i) {
				Entry dataset = entries.get(i);
				grpStrings[i] = dataset.getName();
				this.groupsByName.put(dataset.getName(), dataset);
			}
		}
		if (grpStrings != null && grpStrings.length > 0) {
			this.groupCombo = new JComboBox<String>(grpStrings);
		} else {
			this.groupCombo = new JComboBox<String>();
		}
		String currentSelectedItemString = (String) this.groupCombo.getSelectedItem();
		this.selectedGroup = this.groupsByName.get(currentSelectedItemString);
		this.groupCombo.addActionListener(e -> {
			String newSelectedItemString = (String) this.groupCombo.getSelectedItem();
			this.selectedGroup = this.groupsByName.get(newSelectedItemString);
		});
		this.topPanel.add(this.groupCombo, STRINGS[41]);
	}

	private void populateItemCombo() {
		this.itemList = this.selection.getDocuments();
		String[] itemStrings = null;
		if (this.itemList != null) {
			itemStrings = new String[this.itemList.size()];
			for (int i = 0; i < this.itemList.size(); ++i) {
				Document2 doc = this.itemList.get(i);
				itemStrings[i] = doc.getName();
				this.itemsByName.put(doc.getName(), doc);
				this.transformsById.put(doc.getId(), doc.getProperties());
			}
		}
		if (itemStrings != null && itemStrings.length > 0) {
			this.itemCombo = new JComboBox<String>(itemStrings);
		} else {
			this.itemCombo = new JComboBox<String>();
		}
		this.topPanel.add(this.itemCombo, STRINGS[18]);
		String currentSelectedItemString = (String) this.itemCombo.getSelectedItem();
		this.selectedItem = this.itemsByName.get(currentSelectedItemString);
		this.itemCombo.addActionListener(e -> {
			String materialsComboSelectedItemString = (String) this.itemCombo.getSelectedItem();
			this.selectedItem = this.itemsByName.get(materialsComboSelectedItemString);
			this.nameField.setText(this.selectedItem != null ? this.selectedItem.getName() : "");
			Matrix4 trans = this.selectedItem != null ? this.selectedItem.getPosition() : null;
			Project site = App.getInstance().getProject();
			if (trans != null) {
				this.currentPosition = site.toDisplay(trans.getM03(), trans.getM13(), trans.getM23(), true);
			}
			this.xField.setText(this.selectedItem != null ? ("" + AmountFormatter.format(this.currentPosition.x)) : "");
			this.yField.setText(this.selectedItem != null ? ("" + AmountFormatter.format(this.currentPosition.y)) : "");
			this.zField.setText(this.selectedItem != null ? ("" + AmountFormatter.format(this.currentPosition.z)) : "");
			List<Item> items = null;
			String[] strings = new String[0];
			Dataset dataset = AmountFormatter.getDataset(this.selectedItem);
			if (dataset != null) {
				items = dataset.getItems();
			}
			this.materialsByName.clear();
			if (items != null) {
				strings = new String[items.size()];
				for (int i = 0; i < items.size(); ++i) {
					Item dataset1 = items.get(i);
					strings[i] = dataset1.getName();
					this.materialsByName.put(dataset1.getName(), dataset1);
				}
			}
			DefaultComboBoxModel mat = new DefaultComboBoxModel<String>(strings);
			this.materialCombo.setModel(mat);
		});
	}

	public String buildCallPoint() {
		final String[] strs = STRINGS;
		String customMaterialRegionTemplate = strs[29];
		String callPoint = "";
		callPoint = callPoint + strs[8] + strs[71];
		if (customMaterialRegionTemplate != null)
		{
			callPoint += strs[75] + customMaterialRegionTemplate + strs[35];
		}
		callPoint = callPoint + strs[69];
		callPoint = callPoint + strs[50];
		callPoint = callPoint + strs[15];
		callPoint = callPoint + strs[81];
		callPoint = callPoint + strs[63];
		callPoint = callPoint + strs[66];
		callPoint = callPoint + strs[57];
		callPoint = callPoint + strs[24];
		callPoint = callPoint + strs[1];
		callPoint = callPoint + strs[20];
		callPoint = callPoint + strs[14];
		callPoint = callPoint + strs[24];
		callPoint = callPoint + strs[3];
		callPoint = callPoint + strs[52];
		callPoint = callPoint + strs[11];
		callPoint = callPoint + strs[24];
		callPoint = callPoint + strs[53];
		callPoint = callPoint + strs[56];
		callPoint = callPoint + strs[24];
		callPoint = callPoint + strs[7];
		callPoint = callPoint + strs[2];
		return callPoint;
	}

	public void resetTransforms() {
		for (Document2 document : itemList) {
			PropertyMap props = this.transformsById.get(document.getId());
			Transform transform = new Transform();
			transform.setIdentity();
			document.applyTransform(transform, props, true, true, true, true);
		}
	}

	private void refreshItemCombo() {
		this.itemList = this.selection.getDocuments();
		String[] itemStrings = null;
		this.itemsByName.clear();
		this.transformsById.clear();
		if (this.itemList != null) {
			itemStrings = new String[this.itemList.size()];
			for (int i = 0; i < this.itemList.size(); ++i) {
				Document2 document = this.itemList.get(i);
				itemStrings[i] = document.getName();
				this.itemsByName.put(document.getName(), document);
				this.transformsById.put(document.getId(), document.getProperties());
			}
		}
		String currentSelectedItemString = (String) this.itemCombo.getSelectedItem();
		DefaultComboBoxModel itemComboModel = new DefaultComboBoxModel<String>(itemStrings);
		this.itemCombo.setModel(itemComboModel);
		this.itemCombo.setSelectedItem(currentSelectedItemString);
	}

	private void refreshGroupCombo() {
		List<Entry> entries = this.selection.getEntries();
		String[] grpStrings = null;
		this.groupsByName.clear();
		if (entries != null) {
			grpStrings = new String[entries.size()];
			for (int i = 0; i < entries.size(); ++i) {
				Entry dataset = entries.get(i);
				grpStrings[i] = dataset.getName();
				this.groupsByName.put(dataset.getName(), dataset);
			}
		}
		String currentSelectedItemString = (String) this.groupCombo.getSelectedItem();
		DefaultComboBoxModel groupComboModel = new DefaultComboBoxModel<String>(grpStrings);
		this.groupCombo.setModel(groupComboModel);
		this.groupCombo.setSelectedItem(currentSelectedItemString);
	}

	@Override
	public void sessionOpened(ClockEvent evt) {
	}

	@Override
	public void sessionClosed(ClockEvent evt) {
	}

	@Override
	public void sessionSaved(ClockEvent evt) {
	}

	@Override
	public void selectionChanged(ClockEvent evt) {
	}

	@Override
	public void itemMoved(ClockEvent evt) {
		String[] strs = STRINGS;
		Session selection = (Session)evt.get(strs[21]);
		Dataset d = (Dataset) evt.get(strs[62]);
		if(this.selectedItem == d) {
			Matrix4 trans = this.selectedItem.getMatrix();
			Project site = App.getInstance().getProject();
			this.currentPosition = site.toDisplay(trans.getM03(), trans.getM13(), trans.getM23(), true);
			this.xField.setText("" + AmountFormatter.format(this.currentPosition.x));
			this.yField.setText("" + AmountFormatter.format(this.currentPosition.y));
			this.zField.setText("" + AmountFormatter.format(this.currentPosition.z));
		}
	}

	@Override
	public void itemRenamed(ClockEvent evt) {
	}

	@Override
	public void itemShown(ClockEvent evt) {
	}

	@Override
	public void itemHidden(ClockEvent evt) {
	}

	@Override
	public void itemLocked(ClockEvent evt) {
	}

	@Override
	public void itemUnlocked(ClockEvent evt) {
	}

	@Override
	public void groupSelected(ClockEvent evt) {
	}

	@Override
	public void groupRenamed(ClockEvent evt) {
	}

	@Override
	public void groupAdded(ClockEvent evt) {
		this.refreshGroupCombo();
	}

	@Override
	public void groupMoved(ClockEvent evt) {
	}

	@Override
	public void groupRemoved(ClockEvent evt) {
		this.refreshGroupCombo();
	}

	@Override
	public void itemAdded(ClockEvent evt) {
		this.refreshItemCombo();
	}

	@Override
	public void itemSelected(ClockEvent evt) {
	}

	@Override
	public void itemRemoved(ClockEvent evt) {
		this.refreshItemCombo();
	}

	@Override
	public void viewChanged(ClockEvent evt) {
	}

	@Override
	public void layerAdded(ClockEvent evt) {
	}

	@Override
	public void layerRemoved(ClockEvent evt) {
	}

	@Override
	public void layerChanged(ClockEvent evt) {
	}

	@Override
	public void sessionReset(ClockEvent evt) {
	}

	@Override
	public void sequenceStarted(SequenceEvent evt) {
	}

	@Override
	public void offsetChanged(SequenceEvent evt) {
		this.offset = (Vector33) evt.get(STRINGS[74]);
		this.xField.setText(""+AmountFormatter.format(this.offset.x+this.deltaPosition.x));
		this.yField.setText(""+AmountFormatter.format(this.offset.y+this.deltaPosition.y));
		this.zField.setText(""+AmountFormatter.format(this.offset.z+this.deltaPosition.z));
	}

	@Override
	public void sequenceAdvanced(SequenceEvent evt) {
	}

	@Override
	public void sequencePaused(SequenceEvent evt) {
	}

	@Override
	public void sequenceReset(SequenceEvent evt) {
	}

	@Override
	public void sequenceStopped(SequenceEvent evt) {
	}

	@Override
	public void objectChanged(ChangeEvent2 event) {
		ChangeType changeType = event.getType();
		Dataset selectedDataSet = null;
		String[] partStrings = new String[0];
		List<Item> items = null;
		switch (changeType) {
			case SPECIFIC_DATA_MODIFIED: {
				Dataset updatedSite = event.getDataset();
				if (this.selectedItem instanceof Dataset) {
					selectedDataSet = (Dataset) this.selectedItem;
					items = updatedSite != null ? selectedDataSet.getItems() : null;
				} else if (this.selectedItem instanceof Container2) {
					selectedDataSet = ((Container2)this.selectedItem).getDataset();
					items = updatedSite != null ? selectedDataSet.getItems() : null;
				}
				this.materialsByName.clear();
				if (items != null) {
					partStrings = new String[items.size()];
					for (int i = 0; i < items.size(); ++i) {
						Item orientation = items.get(i);
						partStrings[i] = orientation.getName();
						this.materialsByName.put(orientation.getName(), orientation);
					}
				}
				DefaultComboBoxModel mat = new DefaultComboBoxModel<String>(partStrings);
				this.materialCombo.setModel(mat);
			}
		}
	}
}
