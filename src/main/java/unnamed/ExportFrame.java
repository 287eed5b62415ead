package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.Style;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;
import org.jdesktop.swingx.JXTable;

public class ExportFrame extends JFrame {
	
	private static final long serialVersionUID = -1385175209613859822L;
	public Style titleStyle;
	public Style headerStyle;
	public Style cellStyle;
	public int dialogResult = JOptionPane.CANCEL_OPTION;
	public String exportPath = "";
	
	private ExportFrame frame;
	private HeaderPanel headerPanel;
	private JCheckBox[] columnCheckBoxes;
	private JXTable table;
	private JScrollPane scrollPane;
	private JButton exportButton;
	private JPanel buttonPanel;
	private JPanel checkBoxPanel;
	
	private final int closeOperation = JFrame.DISPOSE_ON_CLOSE;
	ActionListener escapeListener;
	
	private static final String[] strings;
	
	// Decodes the string table used by this class
	static {
		String[] decoded = new String[60];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\f';
		int pos = -1;
		outer:
		while (true) {
			int key = 64;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int j = 0;
				do {
					int mask;
					switch (j % 7) {
						case 0:
							mask = 46;
							break;
						case 1:
							mask = 51;
							break;
						case 2:
							mask = 114;
							break;
						case 3:
							mask = 70;
							break;
						case 4:
							mask = 75;
							break;
						case 5:
							mask = 94;
							break;
						default:
							mask = 78;
							break;
					}
					chars[j] = (char) (chars[j] ^ (key ^ mask));
					j++;
				} while (j < chars.length);
				String value = new String(chars).intern();
				switch (mode) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							break;
						}
						strings = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							continue outer;
						}
						data = "";
						dataLength = "".length();
						chunkLength = '\u0004';
						pos = -1;
						break;
				}
				key = 90;
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				mode = 0;
			}
		}
	}
	
	public ExportFrame() {
		super();
		escapeListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        };
		setDefaultCloseOperation(closeOperation);
		frame = this;
		
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		Toolkit kit = Toolkit.getDefaultToolkit();
		Image icon = kit.getImage(ExportFrame.class.getResource(strings[44]));
		setIconImage(icon);
		
		addWindowListener(new FrameCloseListener(frame));

		setTitle(strings[39]);

		setSize(888, 795);
		getContentPane().setLayout(new MigLayout("", strings[48], strings[54]));
		
		headerPanel = new HeaderPanel();
		getContentPane().add(headerPanel, strings[10]);
		
		checkBoxPanel = new JPanel();
		checkBoxPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(checkBoxPanel, strings[52]);
		checkBoxPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		
		scrollPane = new JScrollPane();
		getContentPane().add(scrollPane, strings[1]);
		
		table = new JXTable();
		scrollPane.setViewportView(table);
		
		buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		getContentPane().add(buttonPanel, strings[46]);
		buttonPanel.setLayout(new MigLayout(strings[38], strings[31], strings[33]));
		
		JPanel panel = new JPanel();
		buttonPanel.add(panel, strings[13]);
		panel.setLayout(new MigLayout(strings[11], strings[23], strings[41]));
		
		JButton cancelButton = new JButton(strings[6]);
		cancelButton.setActionCommand(strings[27]);
		cancelButton.setIcon(IconLoader.load(strings[49], strings[17], 16));
		cancelButton.addActionListener(event -> {
			close();
		});
		panel.add(cancelButton, strings[21]);
		
		exportButton = new JButton(strings[7]);
		exportButton.setFont(new Font(strings[8], Font.BOLD, 11));
		exportButton.setActionCommand(strings[55]);
		exportButton.setIcon(IconLoader.load(strings[18], strings[0], 16));
		exportButton.addActionListener(event -> {
			requestExport();
		});
		getRootPane().setDefaultButton(exportButton);
		panel.add(exportButton, strings[16]);
	}
	
	final void refreshTable() {
		DefaultTableModel model = new DefaultTableModel(0,0);
		columnCheckBoxes = new JCheckBox[EntryType.values().length + 2];
		int i = 0;
		model.addColumn(strings[37]);
		i++;
		
		model.addColumn(strings[53]);
		
		EntryType[] standardSets = {EntryType.DISCOVERPLUS, EntryType.STANDARD, EntryType.EXPERT, EntryType.EDFAVANCEE};
		ComponentRegistry.getCounters();
		boolean checked;
		for (EntryType type : EntryType.values()) {
			i++;
			checked = false;
			for (EntryType stdType : standardSets) {
				if (type.equals(stdType)) {
					checked = true;
				}
			}
			columnCheckBoxes[i] = new JCheckBox(type.getLabel());
			columnCheckBoxes[i].setSelected(checked);
			columnCheckBoxes[i].addActionListener(new ColumnToggleListener(this,i));
			checkBoxPanel.add(columnCheckBoxes[i]);
			
			model.addColumn(type.getLabel());
		}
		
		String[] row;
		row = new String[EntryType.values().length+2];
		String yes = strings[20];
		String no = "";
		for (FeatureFlags flag : FeatureFlags.values()) {
			i = 0;
			row[i] = flag.getTitle();
			i++;
			row[i] = flag.getDescription();
			for (EntryType type : EntryType.values()) {	LicenseStateTracker.update(type);
				if (type.equals(EntryType.EXPERT)) {
					if (flag == FeatureFlags.ExportFormat_STEP) {
						System.out.println(true);
					}
				}
				
    			i++;
    			if(flag.isSet()) {
    				row[i] = yes;
    			}else {
    				row[i] = no;
    			}
			}
			model.addRow(row);
		}
		
		table.setModel(model);
		
		// Title of extra-column
		TableColumn extraColumn = table.getColumnModel().getColumn(0);
		extraColumn.setMinWidth(100);
		extraColumn.setMaxWidth(200);
		extraColumn.setPreferredWidth(150);
		// Description of extra-column
		extraColumn = table.getColumnModel().getColumn(1);
		extraColumn.setMinWidth(150);
		extraColumn.setMaxWidth(250);
		extraColumn.setPreferredWidth(200);
		// Column visibility for the entry types according to the active checkboxes
		for (int col = 2; col < EntryType.values().length + 2; col++) {
			setColumnWidths(col, 70, 100);
		}

		exportButton.setEnabled(true);
		
		frame.validate();
		frame.toFront();
	}
	
	// Enable/disable columns. When a column is hidden it is resized to take up zero space in the window
	void setColumnWidths(int column, int columnWidth, int windowedColumnWidth) {
		JCheckBox cb = columnCheckBoxes[column];
		if(cb == null) {
			System.err.println(strings[51] + column);
			return;
		}
		
		if(column > table.getColumnModel().getColumnCount()) {
			System.err.println(strings[36] + column);
			return;
		}
		
		// If the column is "enabled", then its width is pre-defined
		TableColumn tableColumn = table.getColumnModel().getColumn(column);
		if (!columnCheckBoxes[column].isSelected()) {
			columnWidth = 0;
			windowedColumnWidth = 0;
		}
		tableColumn.setMinWidth(columnWidth);
		tableColumn.setMaxWidth(windowedColumnWidth);
		tableColumn.setPreferredWidth(columnWidth);
		
		frame.validate();
	}
	
	// Reads the column and its checkbox state, then revalidates the frame
	private void updateColumn(int column, boolean enabled) {
		TableColumn tableColumn = table.getColumnModel().getColumn(column);
		enabled = columnCheckBoxes[column].isSelected();
		
		frame.validate();
	}
	
	// Cancel: mark the dialog result as cancelled and hide the frame
	final void close() {
        dialogResult = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }
	
	private void requestExport() {
		exportTable();
	}
	
	// Create a file chooser Dialog to select the target export file
	private File chooseExportFile(Path path, String fileName, String extension) {		
		File exportFile = path.resolve(fileName + extension).toFile();
		// Create a new destination chooser with the default file-path from above
		DirectoryChooser directoryChooser = new DirectoryChooser(path.toFile());
		directoryChooser.setDialogTitle(Messages.get(strings[2]));
		directoryChooser.setMultiSelectionEnabled(false);
		directoryChooser.setAcceptAllFileFilterUsed(false);
		directoryChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		directoryChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		directoryChooser.setSelectedFile(exportFile);	
		
		File exportLocation = null;
		
		if (directoryChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ) {
			// Get the selected file and make sure it carries the expected extension
			exportLocation = directoryChooser.getSelectedFile();
			
			String selectedExtension = FilenameUtils.getExtension(exportLocation.getName());
			
			if(!("." + selectedExtension).equalsIgnoreCase(extension)) {
				exportLocation = new File(exportLocation + extension);
			}
			return exportLocation;
		}
		return exportLocation;
	}
	
	// Save the feature flags for the selected entry types to a text file
	public static void saveSelection(String fileName, ArrayList<String> selectedTypes) throws FileNotFoundException, IllegalArgumentException {
		// Write the flag matrix for the selected types to the given file
		File exportFile = new File(fileName);
		ComponentRegistry.getCounters();
		EntryType[] typeSelection;
		try(PrintWriter pw = new PrintWriter(exportFile)) {
			if(!selectedTypes.isEmpty()) {
				typeSelection = new EntryType[EntryType.values().length];
				
				int i = 0;
				int count = 0;
				for(String type : selectedTypes) {
					for(EntryType e : EntryType.values()) {
						if(type.equals(e.getLabel())) {
							typeSelection[i] = e;
							i++;
							break;
						}
					}
					count++;
					if(count != i) throw new IllegalArgumentException(type + strings[28]);
				}
			}else {
				typeSelection = EntryType.values();
			}
			
			// Set header values
			StringBuilder builder = new StringBuilder(strings[57]);
			String delimiter = "";
			for(EntryType t : typeSelection) {
				if(t == null) break;
				builder.append(delimiter + t.getLabel());
			}
			builder.append(delimiter);
			pw.println(builder.toString());
			
			for (FeatureFlags flag : FeatureFlags.values()) {
				builder = new StringBuilder("");
				builder.append(flag.getTitle() + delimiter + flag.getDescription());
				for (EntryType type : typeSelection) {
					if(type == null) break;
					LicenseStateTracker.update(type);
					String selected = "";
					if(flag.isSet() == true) selected = strings[12];
					builder.append(delimiter + selected);
				}
				builder.append(delimiter);
				pw.println(builder.toString());
			}
		}
	}
	
	public static void main(String[] args) {
		ComponentRegistry.getCounters();
		
		if ((args.length > 0) && (args[0].equals(strings[47]) )) {
			if(args.length < 2) throw new IllegalArgumentException(strings[4]);
			String exportPath = args[1];
			ArrayList<String> selectedEntries = new ArrayList<>();
			for (int i = 0; (i + 2) < args.length; i++) {
				if (!selectedEntries.contains(args[i+2])) {
					selectedEntries.add(args[i+2].toUpperCase());
				}
			}
			try {
				saveSelection(exportPath, selectedEntries);
				System.out.println(strings[40] + exportPath);
			}
			catch (FileNotFoundException ex) {
				System.err.println(strings[24] + exportPath);
			}
			catch (IllegalArgumentException ex) {
				System.err.println(ex.getMessage());
			}
			
		}
		else {
			Properties properties = new Properties();
			properties.put(strings[15], "");
			properties.put(strings[35], strings[5]);
			properties.put(strings[22], strings[50]);
			properties.put(strings[43], strings[50]);
			properties.put(strings[14], strings[58]);	
			properties.put(strings[34], strings[29]);
			properties.put(strings[59], strings[42]);
			
			try {
		        AluminiumLookAndFeel.setTheme(properties);
		        UIManager.setLookAndFeel(strings[26]);
		        
		    }
		    catch (Exception ex) {
		        Log.logger.debug(Log.stackTrace(ex));
		    }
		    EventQueue.invokeLater(new MainStarter());
		}
	}
	
	// Export the table contents to a file
	private boolean exportTable() {
		String baseDir = System.getProperty(strings[30]);
		ComponentRegistry.getCounters();
		Path dir = Paths.get(baseDir);
		String fname = strings[56];
		File file = chooseExportFile(dir, fname, strings[19]);
		if (file == null) {
			return false;
		}
		
		// If the file exists, delete it in order to overwrite it
		boolean success = true;
		if (file.exists()) {
			int result = JOptionPane.showConfirmDialog(this, strings[25], strings[45], JOptionPane.OK_CANCEL_OPTION);
			if (result != JOptionPane.OK_OPTION) {
				return false;
			}
			try {
				success = file.delete();
			}
			catch(Exception ex) {
				success = false;
			}
		}
		if (!success) {
			JOptionPane.showMessageDialog(this, strings[32] + fname + strings[9], strings[3], JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Try to open the file for writing
		try {
			FileWriter fw;
			// Overwrite the target file
			fw = new FileWriter(file, false);
			PrintWriter pw = new PrintWriter(fw);
			String delimiter = "";
			int numRows = table.getRowCount();
			int numCols = table.getColumnCount();
			Object ob[] = new Object[table.getColumnCount()];
			Object ob1[] = new Object[table.getRowCount()];
			StringBuilder builder = new StringBuilder();
			int i = 0;
			while(i < numCols) {
				builder.append(table.getColumnName(i) + delimiter);
				i++;
			}
			pw.println(builder);
			i = 0;
			while(i < table.getRowCount()) {
				builder = new StringBuilder();
				for (int ij = 0; ij < numCols; ij++) {
					String value = (String) table.getValueAt(i, ij);
					builder.append(value + delimiter);
				}
				pw.println(builder);
				i++;
			}
			pw.close();
			fw.close();
			return true;
		}
		catch (IOException ex) {
			Log.logger.debug(Log.stackTrace(ex));
			JOptionPane.showMessageDialog(this, strings[32] + fname + strings[9], strings[3], JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
}
