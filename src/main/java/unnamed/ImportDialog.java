/*
 * A modal Swing dialog that lists candidate import items in a table owned by the controller's
 * import model, lets the user filter them and choose overwrite or skip behaviour, and imports the
 * selected rows when confirmed. Option widgets write into the shared Defaults3.importState and
 * then call refreshTable, which re-applies the model filter and redraws the status summary. The
 * constructor registers the dialog as a controller listener so onChange re-filters and reloads the
 * model, and dispose unregisters it. The updating flag is a re-entry guard shared by refreshTable
 * and checkPath.
 */
package unnamed;

import annotations.NotNull;

import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ImportDialog extends JDialog
implements Listener3, KeyHandler {
	private static final long serialVersionUID = 2627537664082565699L;
	
	/**
	 * Supplies the owner frame, the view for the options dialog and the import model; this dialog
	 * adds itself as a listener here and removes itself in dispose.
	 */
	@NotNull
	public final Controller context;
	
	/**
	 * While true, refreshTable returns at once, so widget events fired during a refresh or during
	 * checkPath do not start a nested refresh.
	 */
	boolean updating = false;
	
	
	private JPanel pathPanel;
	private JPanel optionsPanel;
	private JPanel detailsPanel;
	private JTextField pathField;
	private JLabel pathIcon;
	
	private JCheckBox overwriteBox;
	private JCheckBox skipBox;
	private JCheckBox filterBox;
	
	private JLabel statusLabel;
	private JTextField filterField;
	private JRadioButton substringButton;
	private JRadioButton regexButton;
	private JToggleButton collapseButton;
	
	
	
	/**
	 * Create the dialog.
	 */
	public ImportDialog(@NotNull Controller controller) {
		// Modal, owned by the controller's frame, so setVisible in open blocks the caller until
		// the dialog is closed.
		super(controller.getFrame(), Messages.get(strings[53]), true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.context = Objects.requireNonNull(controller);
		this.context.addListener(this);
		
		addWindowListener(new DialogWindowListener(this));
		addComponentListener(new DialogResizeListener(this));
		
		// Any exception while building the widgets is only logged; the dialog is still positioned
		// afterwards and may be shown with only part of its layout.
		try {
			
			
			addWindowListener(new DialogShowListener(this));
			
			
			// Escape anywhere in the focused window runs confirm, which imports the selected rows
			// and disposes the dialog.
			KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			getRootPane().registerKeyboardAction(e -> {
				confirm();
			}, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
			
			setSize(883, 486);
			JPanel contentPane = new JPanel();
			ButtonGroup buttonGroup = new ButtonGroup();
			
			getContentPane().setLayout(new MigLayout(strings[28], strings[54], strings[4]));
			contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPane, strings[24]);
			contentPane.setLayout(new MigLayout(strings[60], strings[4], strings[1]));
			
			pathPanel = new JPanel();
			contentPane.add(pathPanel, strings[30]);
			pathPanel.setLayout(new MigLayout("", strings[44], strings[10]));
			
			pathIcon = new JLabel("");
			pathIcon.setIcon(IconLoader.load(strings[46], strings[25], 12));
			pathPanel.add(pathIcon, strings[5]);
			
			pathField = new JTextField();
			// Display only; the import path is changed through the options dialog opened by
			// pathButton on tab index 1 and shown here by loadPath.
			pathField.setEnabled(false);
			pathField.setEditable(false);
			pathPanel.add(pathField, strings[27]);
			
			JButton pathButton = new JButton("");
			pathButton.addActionListener(e -> new OptionsDialog(this, context.getView()).selectTab(1).setVisible(true));
			pathButton.setIcon(IconLoader.load(strings[26], strings[34], 12));
			pathPanel.add(pathButton, strings[36]);
			
			
			optionsPanel = new JPanel();
			contentPane.add(optionsPanel, strings[49]);
			optionsPanel.setLayout(new MigLayout(strings[60], strings[19], strings[40]));
			
			JPanel panel_1 = new JPanel();
			panel_1.setLayout(new MigLayout(strings[42], strings[32], strings[21]));
			panel_1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			optionsPanel.add(panel_1, strings[6]);
			
			filterBox = new JCheckBox(Localizer.get(strings[47]));
			filterBox.setToolTipText(Messages.get(strings[51]));
			panel_1.add(filterBox, strings[22]);
			// Enabling filtering also enables the text field and both match-mode buttons;
			// disabling it makes refreshTable ignore the typed text.
			filterBox.addActionListener(e -> {
				filterField.setEnabled(filterBox.isSelected());
				substringButton.setEnabled(filterBox.isSelected());
				regexButton.setEnabled(filterBox.isSelected());
				refreshTable();
			});
			
			filterField = new JTextField();
			filterField.setHorizontalAlignment(SwingConstants.LEFT);
			filterField.setEnabled(false);
			filterField.getDocument().addDocumentListener(new FilterDocumentListener(this));
			
			
			substringButton = new JRadioButton(Messages.get(strings[43]));
			substringButton.setToolTipText(Messages.get(strings[0]));
			substringButton.setSelected(true);
			substringButton.addActionListener(e -> refreshTable());
			// The button group keeps substring and regex matching mutually exclusive, with
			// substring selected at start.
			buttonGroup.add(substringButton);
			panel_1.add(substringButton, strings[39]);
			
			regexButton = new JRadioButton(Localizer.get(strings[12]));
			regexButton.setToolTipText(Messages.get(strings[55]));
			regexButton.addActionListener(e -> refreshTable());
			buttonGroup.add(regexButton);
			panel_1.add(regexButton, strings[8]);
			
			panel_1.add(filterField, strings[14]);
			
			overwriteBox = new JCheckBox(Localizer.get(strings[13]));
			overwriteBox.setToolTipText(Messages.get(strings[61]));
			optionsPanel.add(overwriteBox, strings[59]);
			// Checked means existing entries are replaced, so the shared flag stores the inverse;
			// loadPath writes the same value from this box.
			overwriteBox.addActionListener(e -> {
				Defaults3.importState.keepExisting = !overwriteBox.isSelected();
				refreshTable();
			});
			// setSelected does not fire ActionListeners, so keepExisting is not written here;
			// checkPath, through loadPath, sets it later in the constructor.
			overwriteBox.setSelected(false);
			
			skipBox = new JCheckBox(Localizer.get(strings[62]));
			skipBox.setToolTipText(Messages.get(strings[9]));
			optionsPanel.add(skipBox, strings[33]);
			skipBox.addActionListener(e -> refreshTable());
			// Skip starts checked; together with overwrite unchecked this puts the two boxes into
			// the interlock that refreshTable maintains.
			skipBox.setSelected(true);
			
			JPanel panel = new JPanel();
			panel.setBounds(0, 115, 584, 326);
			contentPane.add(panel, strings[31]);
			panel.setLayout(new MigLayout(strings[60], strings[4], strings[16]));
			
			JPanel panel_2 = new JPanel();
			panel_2.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			panel.add(panel_2, strings[20]);
			panel_2.setLayout(new MigLayout(strings[60], strings[48], strings[4]));
			
			JButton btnAll = new JButton("");
			btnAll.setIcon(IconLoader.load(strings[26], strings[52], 16));
			// Calls setAllSelected(false), which clears the selection of every row in the model.
			btnAll.addActionListener(e -> setAllSelected(false));
			btnAll.setToolTipText(strings[17]);
			panel_2.add(btnAll, strings[50]);
			
			statusLabel = new JLabel(Localizer.get(strings[37]));
			panel_2.add(statusLabel, strings[29]);
			
			
			
			JScrollPane scrollPanel = new JScrollPane();
			panel.add(scrollPanel, strings[50]);
			
			
			// The table is not created here; it belongs to the model the controller returns, and
			// this dialog only places it in the scroll pane and configures its columns.
			Defaults3 model = getTableModel();
			JTable table = model.table;
			scrollPanel.setViewportView(table);
			
			// set properties for columns
			model.hideColumn(ImportColumns.idColumn.getIndex());
			model.hideColumn(ImportColumns.chargeColumn.getIndex());
			model.hideColumn(ImportColumns.projectNameColumn.getIndex());
			model.hideColumn(ImportColumns.projectIdColumn.getIndex());
			model.hideColumn(ImportColumns.originUserColumn.getIndex());
			model.hideColumn(ImportColumns.importedIdColumn.getIndex());
			model.hideColumn(ImportColumns.filteredColumn.getIndex());
			model.hideColumn(ImportColumns.ignoredColumn.getIndex());
			
			table.getColumnModel().getColumn(ImportColumns.selectionColumn.getIndex()).setMaxWidth(25);
			table.getColumnModel().getColumn(ImportColumns.stateColumn.getIndex()).setPreferredWidth(90);
			table.getColumnModel().getColumn(ImportColumns.fileNameColumn.getIndex()).setPreferredWidth(130);
			table.getColumnModel().getColumn(ImportColumns.nameColumn.getIndex()).setPreferredWidth(130);
			table.getColumnModel().getColumn(ImportColumns.originColumn.getIndex()).setPreferredWidth(100);
			table.getColumnModel().getColumn(ImportColumns.dateColumn.getIndex()).setPreferredWidth(120);
			
			// With the row sorter, clicking a header reorders the view, so view row order can
			// differ from the model's row order.
			table.setAutoCreateRowSorter(true);
						
			JPanel panelOptions = new JPanel();
			panel.add(panelOptions, strings[41]);
			panelOptions.setLayout(new MigLayout(strings[60], strings[7], strings[4]));
			
			collapseButton = new JToggleButton("");
			collapseButton.setIcon(IconLoader.load(strings[26], strings[56], 16));
			collapseButton.setSelectedIcon(IconLoader.load(strings[26], strings[11], 16));
			collapseButton.setFocusPainted(false);
			collapseButton.addActionListener(e -> toggleDetails());
			panelOptions.add(collapseButton, strings[50]);
			
			// The filter checkbox's action listener has not fired yet, so the enabled state of the
			// filter widgets is synchronised once by hand.
			filterField.setEnabled(filterBox.isSelected());
			substringButton.setEnabled(filterBox.isSelected());
			regexButton.setEnabled(filterBox.isSelected());
			// checkPath must run first: it publishes the path and sets importState.loaded, which
			// updateStatus passes to countStates and refreshTable's filtering relies on.
			checkPath();
			updateStatus();				
			refreshTable();



		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
		// Outside the try block, so the dialog is centred on the frame even when building the
		// widgets failed.
		setLocationRelativeTo(controller.getFrame());
	}
	
	
	/**
	 * Returns the Settings singleton on each call, so a path changed in the options dialog is seen
	 * by later checkPath and loadPath calls.
	 */
	public Settings getConfig() {
		return Settings.getInstance();
	}
	
	
	public final Defaults3 getTableModel() {
		return context.getImportModel();
	}
	
	
	
	@Override
	public void doLayout() {
		// Revalidates the table before the dialog lays itself out, for example after a resize or
		// after toggleDetails hides panels.
		getTableModel().table.revalidate();
		super.doLayout();
	}
	
	
	/**
	 * Collapsing hides the path and option panels and shrinks the height by the path panel height
	 * plus twice the options panel height; heights are read before the next layout, so they are
	 * still the visible sizes. With a 40 px path panel and a 60 px options panel the dialog
	 * shrinks by 160 px, and expanding adds the same 160 px back. The early return after
	 * collapsing happens only when Defaults3.current() is non-null.
	 */
	private void toggleDetails() {
		
		String[] arr = Defaults3.current();
		if(collapseButton.isSelected()) {
			pathPanel.setVisible(false);
			optionsPanel.setVisible(false);
			if(detailsPanel != null) detailsPanel.setVisible(false);
			setSize(getWidth(), getHeight() - (pathPanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight()));
			if(arr != null) return;
		}
		pathPanel.setVisible(true);
		optionsPanel.setVisible(true);
		if(detailsPanel != null) detailsPanel.setVisible(true);
		setSize(getWidth(), getHeight() + (pathPanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight()));
	}
	
	
	
	
	
	/**
	 * Filters the model and refreshes the status text. The configured filter is used unless both
	 * overwrite and skip are checked. The enabled flags form an interlock: with the defaults
	 * (overwrite off, skip on) skip is disabled; with both on, both are enabled; with overwrite on
	 * and skip off, overwrite is disabled. As a result, the state with both unchecked cannot be
	 * reached.
	 */
	final void refreshTable() {
		String[] arr = Defaults3.current();
		if(updating) return;
		updating = true;
		
		String filter = "";
		if(!(overwriteBox.isSelected() && skipBox.isSelected())) filter = getConfig().getFilter();
		
		skipBox.setEnabled(overwriteBox.isSelected() || !skipBox.isSelected());
		overwriteBox.setEnabled(!overwriteBox.isSelected() || skipBox.isSelected());
		
		Defaults3 model = getTableModel();
		String searchText = "";
		// With filtering on and non-empty text, the third argument is the substring flag (false
		// selects regex). Otherwise the search text stays empty and the skip flag is passed
		// instead.
		if(filterBox.isSelected() && !filterField.getText().isEmpty()) {
			searchText = filterField.getText();
			model.applyFilter(filter, searchText, substringButton.isSelected());
			if(arr == null) model.applyFilter(filter, searchText, skipBox.isSelected());		
		} else model.applyFilter(filter, searchText, skipBox.isSelected());
		// The model is refreshed before updateStatus so the counts reflect the filter just
		// applied.
		model.refresh();				
		updateStatus();
		
		updating = false;		
	}
	
	
	
	/**
	 * Builds the status label from countStates, indexed by ItemState: NEW counts as new, OUTDATED
	 * as skipped and DELETED as missing. Each non-zero count is joined to a plural text when above
	 * 1 and to a singular text when exactly 1. For example, 3 new and 1 skipped gives "3" plus the
	 * plural text, followed by "1" plus the singular text. The last two characters are then
	 * removed, trimming the separator that each localized text is expected to end with.
	 */
	private void updateStatus() {
		String[] arr = Defaults3.current();
		String newStr = "";
		String skippedStr = "";
		String missingStr = "";
		
		int[] states = getTableModel().countStates(Defaults3.importState.loaded);
		int newCount = states[ItemState.NEW.getIndex()];
		int skippedCount = states[ItemState.OUTDATED.getIndex()];
		int missingCount = states[ItemState.DELETED.getIndex()];
		// When all three counts are zero, a single localized message is shown instead, and the
		// method returns here when Defaults3.current() is non-null.
		if (newCount + skippedCount + missingCount == 0) {
			statusLabel.setText(Localizer.get(strings[58]));
			if(arr != null) return;
		}

		if (newCount > 0) {
			if (newCount > 1) newStr = newCount + Localizer.get(strings[35]);
			else newStr = newCount + Localizer.get(strings[2]);
		}
		if (skippedCount > 0) {
			if (skippedCount > 1)
				skippedStr = skippedCount + Localizer.get(strings[15]);
			else
				skippedStr = skippedCount + Localizer.get(strings[45]);
		}
		
		if (missingCount > 0) {
			if (missingCount > 1)
				missingStr = missingCount + Localizer.get(strings[3]);
			else
				missingStr = missingCount + Localizer.get(strings[18]);
		}

		String result = newStr + skippedStr + missingStr;
		result = result.substring(0, result.length() - 2);
		statusLabel.setText(result);
	}
	
	
	
	
	
	
	/**
	 * Delegates to the model, which applies the selection to every row.
	 */
	final void setAllSelected(boolean select) {
		getTableModel().setAllSelected(select);
	}
	
	
	
	/**
	 * Sets updating so refreshTable does nothing while the path is loaded; if the configured
	 * import path exists on disk it is loaded, otherwise the path is logged as a warning.
	 */
	final void checkPath() {
		String arr[] = Defaults3.current();
		updating = true;
		
		if(getConfig().getImportPath().toFile().exists()) {
			loadPath();
			if(arr != null) {
				updating = false;
				return;
			}
		}
		Log.logger.warn(strings[38] + getConfig().getImportPath()); 
		updating = false;
	}
	
	
	
	/**
	 * Publishes the path to the shared importState, shows it in the field and its tooltip, marks
	 * the state as loaded, and syncs keepExisting with the overwrite box.
	 */
	private void loadPath() {
		Path path = getConfig().getImportPath();
		Defaults3.importState.path = path;
		pathField.setText(path.toString());
		pathField.setToolTipText(path.toString());
		Log.logger.info(strings[23] + getConfig().getImportPath());
		Defaults3.importState.loaded = true;
		Defaults3.importState.keepExisting = !overwriteBox.isSelected();
	}
	
	
	/**
	 * Import happens before dispose, and dispose also unregisters the controller listener.
	 */
	public void confirm() {
		getTableModel().importSelected();
		dispose();
	}
	
	
	
	
	
	/**
	 * Returns the import model's search future unchanged; completion and results are handled by
	 * the caller.
	 */
	public CompletableFuture<Boolean> startSearch() {
		Log.logger.error(strings[57]);
		
		return context.getImportModel().search();			
	}
	
	
	/**
	 * Unregistering before disposing stops the controller from calling onChange on a closed
	 * dialog; closing the window reaches here too because of DISPOSE_ON_CLOSE.
	 */
	@Override
	public void dispose() {
		context.removeListener(this);
		super.dispose();
	}
	
	
	
	
	
	/**
	 * Controller changes re-apply the current filter and then reload the model's data.
	 */
	@Override
	public void onChange(ChangeEvent3 event) {
		refreshTable();
		getTableModel().reload();
	}
	
	
	
	
	
	
	/**
	 * Runs ExportHelper.runExport once per card, passing this dialog, the settings and the
	 * controller. The len flag alternates between a hasNext check and an export step. It starts in
	 * the check step only when Defaults3.current() is non-null.
	 */
	@Deprecated
	public void addItems(List<Container2> cards) {
		String[] arr = Defaults3.current();
		Iterator<Container2> iterator = cards.iterator();
		int len;
		if(arr == null) {
			len = 0;
		}
		else len = 1;
		while(true) {
			// len != 0 means the next element has to be checked for first
			if(len != 0) {
				if(!iterator.hasNext()) return;
				len = 0;
				continue;
			}
			ExportHelper.runExport(
					this,
					iterator.next(),
					getConfig(),
					context);
			len = 1;
		}
	}


	/**
	 * Reports every key event as handled.
	 */
	@Override
	public boolean handleKey(KeyEvent e) {
		return true;
	}
	
	
	
	
	
	/**
	 * Because the dialog is modal, setVisible blocks until it is closed by confirm, Escape or the
	 * window close button.
	 */
	public static void open(Controller ctrl) {
		ImportDialog dialog = new ImportDialog(ctrl);
        dialog.setVisible(true);
    }

	
	/**
	 * Holds 63 texts used as message keys, layout constraints, icon names and log prefixes; it is
	 * filled once by the static initializer below.
	 */
	private static final String[] strings;
	static {
		String[] decoded = new String[63];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '2';
		int pos = -1;
		outer: while (true) {
			int key = 122;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				int mode = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int checkDone;
				if (charCount <= 1) {
					checkDone = 0;
				} else {
					checkDone = 1;
				}
				while (true) {
					if (checkDone != 0) {
						if (limit <= index) {
							String value = new String(buffer).intern();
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
									dataLength = ""
											.length();
									chunkLength = '5';
									pos = -1;
									break;
							}
							key = 91;
							pos++;
							chunk = data.substring(pos, pos + chunkLength);
							stage = 0;
							break;
						}
						checkDone = 0;
						continue;
					}
					int xorKey = currentKey;
					char[] target = buffer;
					int targetIndex = index;
					while (true) {
						char original = target[targetIndex];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 77;
								break;
							case 1:
								mask = 89;
								break;
							case 2:
								mask = 62;
								break;
							case 3:
								mask = 89;
								break;
							case 4:
								mask = 85;
								break;
							case 5:
								mask = 127;
								break;
							default:
								mask = 45;
								break;
						}
						target[targetIndex] = (char) (original ^ (xorKey ^ mask));
						index++;
						if (currentKey != 0) {
							checkDone = 1;
							break;
						}
						xorKey = currentKey;
						target = buffer;
						targetIndex = currentKey;
					}
				}
			}
		}
	}
}
