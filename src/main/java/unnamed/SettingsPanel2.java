package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

import geometry.Coordinate;
import geometry.Vector33;

public class SettingsPanel2 extends JPanel {

	private static final long serialVersionUID = 1L;
	private JTextField filterField;
	private JTextField searchField;
	private JTextField nameField;
	SettingsPanel2 self;
	private static int initCount = 0;
	private JTextField pathField;
	private JTable entryTable;
	private static final String[]  labels;
	static {
		final String[] decoded = new String[83];
		int index = 0;
		String data = "";
		int len = "".length();
		char length = '\u0002';
		int start = -1;
		int key = 51;
		boolean secondTable = false;
		// two encoded tables, each a run of length-prefixed segments
		while (true) {
			start++;
			char[] str = data.substring(start, start + length).toCharArray();
			int scount = 0;
			do {
				int mask;
				switch (scount % 7) {
				case 0:
					mask = 18;
					break;
				case 1:
					mask = 104;
					break;
				case 2:
					mask = 49;
					break;
				case 3:
					mask = 46;
					break;
				case 4:
					mask = 110;
					break;
				case 5:
					mask = 51;
					break;
				default:
					mask = 105;
					break;
				}
				str[scount] = (char) (str[scount] ^ (key ^ mask));
				scount++;
			} while (scount < str.length);
			decoded[index++] = new String(str).intern();
			if ((start += length) < len) {
				length = data.charAt(start);
				continue;
			}
			if (secondTable) {
				break;
			}
			data = "";
			len = "".length();
			length = '\b';
			start = -1;
			key = 2;
			secondTable = true;
		}
		labels = decoded;
		initCount = 400;
	}

	/**
	 * Create the panel.
	 */
	public SettingsPanel2() {
		this.self = this;
		setLayout(new MigLayout(labels[10], labels[82], labels[76]));
		
		JPanel panel_1 = new JPanel();
		add(panel_1, labels[68]);
		panel_1.setLayout(new MigLayout(labels[53], labels[9], labels[38]));
		
		JPanel panel_4 = new JPanel();
		panel_1.add(panel_4, labels[80]);
		JToggleButton aktionButton = new JToggleButton("");
		panel_4.add(aktionButton);
		
		JPanel panel_5 = new JPanel();
		panel_1.add(panel_5, labels[46]);
		panel_5.setLayout(new MigLayout("", labels[41], labels[0]));
		
		JToggleButton referenceButton = new JToggleButton("");
		panel_5.add(referenceButton, labels[47]);
		
		int sessionState = Session2.current();
		
		JToggleButton sourceButton = new JToggleButton("");
		panel_5.add(sourceButton, labels[63]);
		
		JToggleButton destionationButton = new JToggleButton("");
		panel_5.add(destionationButton, labels[20]);
		
		JButton saveButton = new JButton("");
		panel_5.add(saveButton, labels[75]);
		

		
		JCheckBox gridCheckbox = new JCheckBox(labels[81]);
		panel_1.add(gridCheckbox, labels[51]);
		
		JPanel movePanel = new JPanel();
		movePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		add(movePanel, labels[44]);
		movePanel.setLayout(new MigLayout("", labels[11], labels[69]));
		
		JPanel namePanel = new JPanel();
		movePanel.add(namePanel, labels[55]);
		namePanel.setLayout(new MigLayout(labels[53], labels[52], labels[25]));
		
		JLabel nameLabel = new JLabel(labels[72]);
		namePanel.add(nameLabel, labels[29]);
		
		nameField = new JTextField();
		nameField.setColumns(10);
		namePanel.add(nameField, labels[34]);
		
		JPanel destinationPanel = new JPanel();
		movePanel.add(destinationPanel, labels[58]);
		destinationPanel.setLayout(new MigLayout(labels[53], labels[26], labels[74]));
		
		JLabel lblNewLabel = new JLabel(labels[1]);
		destinationPanel.add(lblNewLabel, labels[12]);
		
		pathField = new JTextField();
		pathField.setColumns(10);
		destinationPanel.add(pathField, labels[21]);
		
		JPanel panelFunnel = new JPanel();
		movePanel.add(panelFunnel, labels[48]);
		panelFunnel.setLayout(new MigLayout(labels[53], labels[26], labels[24]));
		
		JPanel funnelButtonPanel = new JPanel();
		panelFunnel.add(funnelButtonPanel, labels[15]);
		funnelButtonPanel.setLayout(new MigLayout(labels[53], labels[14], labels[65]));
		
		JLabel funnelLabel = new JLabel(labels[50]);
		funnelButtonPanel.add(funnelLabel, labels[57]);
		
		JToggleButton distinctButton = new JToggleButton("");
		funnelButtonPanel.add(distinctButton, labels[2]);
		distinctButton.setHorizontalTextPosition(SwingConstants.LEFT);
		distinctButton.setHorizontalAlignment(SwingConstants.RIGHT);
		distinctButton.setMargin(new Insets(0, 0, 0, 0));
		distinctButton.setBorderPainted(false);
		distinctButton.setFocusPainted(false);
		distinctButton.setContentAreaFilled(false);
		distinctButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		Icon funnelIcon = IconLoader.load(labels[27],labels[73], 16);
		distinctButton.setIcon(funnelIcon);
		Icon funnelClearIcon = IconLoader.load(labels[35],labels[33], 16);
		distinctButton.setSelectedIcon(funnelClearIcon);
		
		filterField = new JTextField();
		panelFunnel.add(filterField, labels[4]);
		filterField.setColumns(10);
		
		JPanel panel_3 = new JPanel();
		movePanel.add(panel_3, labels[36]);
		panel_3.setLayout(new MigLayout(labels[53], labels[26], labels[16]));
		
		JPanel panel_6 = new JPanel();
		panel_3.add(panel_6, labels[15]);
		panel_6.setLayout(new MigLayout(labels[53], labels[13], labels[61]));
		
		JLabel selectedLabel = new JLabel(labels[18]);
		selectedLabel.setHorizontalAlignment(SwingConstants.LEFT);
		panel_6.add(selectedLabel, labels[22]);
		
		JToggleButton selectedButton = new JToggleButton("");
		panel_6.add(selectedButton, labels[42]);
		selectedButton.setMargin(new Insets(0, 0, 0, 0));
		selectedButton.setHorizontalTextPosition(SwingConstants.LEFT);
		selectedButton.setHorizontalAlignment(SwingConstants.RIGHT);
		selectedButton.setFocusPainted(false);
		selectedButton.setContentAreaFilled(false);
		selectedButton.setBorderPainted(false);
		selectedButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		Icon selectedIcon = IconLoader.load(labels[35],labels[66], 16);
		selectedButton.setIcon(selectedIcon);
		Icon selectedUndoIcon = IconLoader.load(labels[35],labels[3], 16);
		selectedButton.setSelectedIcon(selectedUndoIcon);
		
		JTextArea hintArea = new JTextArea();
		hintArea.setText(labels[77]);
		hintArea.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		panel_3.add(hintArea, labels[4]);
		
		JPanel panel_2 = new JPanel();
		movePanel.add(panel_2, labels[17]);
		panel_2.setLayout(new MigLayout(labels[53], labels[26], labels[8]));
		
		JLabel searchLabel = new JLabel(labels[45]);
		panel_2.add(searchLabel, labels[79]);
		
		searchField = new JTextField();
		searchField.setColumns(10);
		panel_2.add(searchField, labels[67]);
		
		JButton searchButton = new JButton(labels[28]);
		panel_2.add(searchButton, labels[54]);
		
		JPanel panel = new JPanel();
		add(panel, labels[37]);
		panel.setLayout(new MigLayout("", labels[26], labels[74]));
		
		JLabel editorLabel = new JLabel(labels[30]);
		panel.add(editorLabel, labels[78]);
		
		final CoordinateEditor filterEditor = new CoordinateEditor(Messages.DEFAULT, false, OptionType.POSITION3, EnabledState.ENABLED, null);
		panel.add(filterEditor, labels[4]);
		filterEditor.setValue((Coordinate) new Vector33(500480.123, 600879.345, 7000.678));
		
		JPanel panel_8 = new JPanel();
		add(panel_8, labels[31]);
		panel_8.setLayout(new MigLayout("", labels[11], labels[11]));
		
		JScrollPane scrollPane = new JScrollPane();
		panel_8.add(scrollPane, labels[15]);
		
		entryTable = new JTable();
		entryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		entryTable.setBackground(SystemColor.controlLtHighlight);
		entryTable.setBorder(null);
		entryTable.setCellSelectionEnabled(true);
		entryTable.setModel(new EntryTableModel(this, new Object[][] { { null, null, null, null, "" },{ null, null, null, null, null }, { null, null, null, null, null },{ null, null, null, null, null }, },
				new String[] {
						labels[23], labels[39], labels[70], labels[59], labels[5]
				}));
		entryTable.getColumnModel().getColumn(0).setPreferredWidth(25);
		entryTable.getColumnModel().getColumn(0).setMinWidth(25);
		entryTable.getColumnModel().getColumn(0).setMaxWidth(25);
		entryTable.getColumnModel().getColumn(1).setPreferredWidth(60);
		entryTable.getColumnModel().getColumn(2).setPreferredWidth(150);
		entryTable.getColumnModel().getColumn(2).setMinWidth(60);
		entryTable.getColumnModel().getColumn(4).setResizable(false);
		entryTable.getColumnModel().getColumn(4).setPreferredWidth(40);
		entryTable.getColumnModel().getColumn(4).setMinWidth(25);
		entryTable.getColumnModel().getColumn(4).setMaxWidth(40);
		scrollPane.setViewportView(entryTable);
		
		JPanel panel_7 = new JPanel();
		add(panel_7, labels[6]);
		panel_7.setLayout(new MigLayout("", labels[60], labels[19]));
		
		JLabel lblNewLabel_1 = new JLabel(labels[40]);
		panel_7.add(lblNewLabel_1, labels[78]);
		
		JLabel labelPosition = new JLabel(labels[32]);
		panel_7.add(labelPosition, labels[56]);
		
		JLabel labelTile = new JLabel(labels[49]);
		panel_7.add(labelTile, labels[43]);
		
		JLabel infoLabel = new JLabel(labels[7]);
		panel_7.add(infoLabel, labels[71]);
		
		JLabel countLabel = new JLabel(labels[64]);
		panel_7.add(countLabel, labels[62]);

		if (0 == sessionState) {

			Counter.set(Counter.get()+1);
		}
	}


	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new AppStarter2());
	}

}
