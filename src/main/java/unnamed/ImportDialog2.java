/*
 * A file-import dialog: it first runs the inherited file chooser, then shows the chosen paths with
 * unit, format and option check boxes, and on confirmation turns each path into an ExportOptions
 * that an ImportWorker processes while a progress dialog shows its callbacks. display drives the
 * order: it resolves the start file, opens the chooser (disposing the dialog if that returns
 * false), rebuilds the panels, and refreshSummary sets the controls from the import handlers of
 * the selected files. startImport then builds one options object per path through importFile,
 * which applies type-specific handling and a coordinate transform, disposes the dialog and starts
 * the worker. finishImport hides the progress dialog and reports totals. The last chosen file and
 * filter are kept in static fields, so every instance shares them.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import unnamed.Displacement;
import geometry.Transform;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class ImportDialog2 extends FileChooserDialog implements KeyHandler {
	private static final boolean verboseLogging = false;
	private static final boolean autoCloseEnabled = true;
	/**
	 * Created in the static initializer from the string table; refreshFormats offers and selects
	 * it when every selected file's handler allows copying.
	 */
	public static final CustomFormat customFormat;
	private static final long serialVersionUID = 1L;
	@Nullable
	public ProgressDialog2 progressDialog = null;
	@Nullable
	ImportWorker importWorker = null;
	private JButton importButton;
	private JButton cancelButton;
	private JTextField pathField;
	private JLabel summaryLabel;
	private JCheckBox subfoldersBox;
	private JCheckBox copyBox;
	private JCheckBox validateBox;
	/**
	 * Rebuilt by buildCheckPanel on every display; its state is written to the Dispatcher when the
	 * import starts.
	 */
	@Nullable
	private JCheckBox rememberBox;
	private JComboBox<LengthUnit> unitBox;
	private JComboBox<ConversionType> formatBox;
	private JCheckBox fixedBox;
	private Settings importSettings;
	private Controller controller;
	private JPanel settingsPanel = null;
	private JPanel checkPanel = null;
	/**
	 * Set to true in the static initializer; it decides whether the copy box may start enabled and
	 * whether OBJ imports are forced.
	 */
	private static boolean copyAllowed;
	private static FileFilter2 activeSession;
	/**
	 * Registered for the Escape key in the constructor, so Escape anywhere in the focused window
	 * closes the dialog.
	 */
	ActionListener escapeListener = event -> this.dispose();
	/**
	 * Both offsets start at zero in the constructor and are handed out through the getters.
	 */
	private Displacement offset;
	private Displacement extraOffset;
	@Nullable
	protected static File selectedFile = null;
	@Nullable
	protected static ExtensionFilter selectedFilter = null;
	/**
	 * Receives only the options of RVM files in dispatchImport; showSummary reports on these
	 * alone.
	 */
	private List<ExportOptions> importedFiles;
	/**
	 * Passing clear=true empties the path field before the chooser runs.
	 */
	public static void show(MainFrame2 mainFrame, Controller controller, Settings settings) {
		ImportDialog2 importDialog = new ImportDialog2(mainFrame, controller, settings);
		importDialog.showDialog(true, true);
	}
	public ImportDialog2(Window aFrame, Controller controller, Settings settings) {
		super(aFrame, controller);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setResizable(true);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		setIconImage(toolkit.getImage(IconLocator.getPrefixedUrl(stringTable[55])));
		setTitle(Localizer.localize(stringTable[32]));
		this.importSettings = settings;
		this.controller = controller;
		this.offset = new Displacement(0.0, 0.0, 0.0);
		this.extraOffset = new Displacement(0.0, 0.0, 0.0);
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(this.escapeListener, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		// The content pane's layout must be set before buildUi adds the panels with their
		// constraints.
		getContentPane().setLayout(new MigLayout(stringTable[50], stringTable[56], stringTable[69]));
		buildUi();
		// Registration comes after the UI exists; dispose undoes it.
		this.controller.register(this);
	}
	/**
	 * Called from the constructor and again from display. The path, settings and button panels
	 * return early once built, while the check panel is rebuilt with fresh boxes, so those options
	 * go back to their defaults each time the dialog is shown.
	 */
	public void buildUi() {
		buildPathPanel();
		buildSettingsPanel();
		buildCheckPanel();
		buildButtonPanel();
		pack();
	}
	/**
	 * A file matching several formats contributes all of them, and the set collapses repeats, so
	 * two OBJ files yield just {OBJ}.
	 */
	protected Set<Format> detectTypes() {
		Collection<File> files = getSelectedFiles();
		Set<Format> types = new HashSet<>();
		for (File file : files) {
			for (Format type : Format.values()) {
				if (type.matches(file)) {
					types.add(type);
				}
			}
		}
		return types;
	}
	private void buildPathPanel() {
		// summaryLabel serves as the built-once flag for this panel.
		if (summaryLabel != null) {
			return;
		}
		JPanel pathPanel = new JPanel();
		pathPanel.setBorder(null);
		getContentPane().add(pathPanel, stringTable[30]);
		pathPanel.setLayout(new MigLayout("", stringTable[41], stringTable[37]));
		summaryLabel = new JLabel();
		pathPanel.add(summaryLabel, stringTable[66]);
		pathField = new JTextField();
		pathField.addKeyListener(new PathKeyListener(this));
		pathPanel.add(pathField, stringTable[23]);
		// Read-only: refreshSummary fills the field from the chooser's selection.
		pathField.setEditable(false);
		JButton importButton = new JButton();
		// Reopens the chooser with this dialog as parent; display then rebuilds and refreshes the
		// summary.
		importButton.addActionListener(event -> display(this, false));
		importButton.setIcon(IconLoader.load(stringTable[42], stringTable[54], 16));
		importButton.setMaximumSize(new Dimension(30, 30));
		importButton.setFocusPainted(false);
		pathPanel.add(importButton, stringTable[12]);
		pathPanel.revalidate();
	}
	private void buildSettingsPanel() {
		// settingsPanel serves as the built-once flag.
		if (settingsPanel != null) {
			return;
		}
		settingsPanel = new JPanel();
		getContentPane().add(settingsPanel, stringTable[45]);
		settingsPanel.setLayout(new MigLayout("", stringTable[17], stringTable[4]));
		JLabel boxLabel = new JLabel(Localizer.localize(stringTable[62]));
		settingsPanel.add(boxLabel, stringTable[72]);
		unitBox = new JComboBox<>();
		unitBox.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
		// Metres are preselected; getScale reads the chosen unit's scale when each file is
		// converted.
		unitBox.setSelectedItem(LengthUnit.METRE);
		settingsPanel.add(unitBox, stringTable[16]);
		JLabel formatLabel = new JLabel(Messages.get(stringTable[31]));
		settingsPanel.add(formatLabel, stringTable[73]);
		formatLabel.setToolTipText(Messages.get(stringTable[27]));
		// Passing null only creates an empty combo box on the first call; refreshSummary later
		// fills it with the real choices.
		refreshFormats(null);
		settingsPanel.add(formatBox, stringTable[36]);
	}
	/**
	 * forceCustom has three states: null only makes sure a box exists, TRUE lists customFormat and
	 * selects it, and FALSE lists only the available conversion types and selects the current
	 * context's type. For example, refreshSummary passes canCopy, so a selection whose handlers
	 * all allow copying ends with customFormat selected.
	 */
	private void refreshFormats(Boolean forceCustom) {
		ConversionType[] userTypes = new ConversionType[0];
		if (Boolean.TRUE.equals(forceCustom)) {
			userTypes = new ConversionType[] {customFormat};
		}
		if (formatBox == null) {
			formatBox = (forceCustom == null ? new JComboBox<>() : createFormatBox(userTypes));
		} else {
			fillFormatBox(formatBox, userTypes);
		}
		formatBox.setSelectedItem(userTypes.length == 0 ? App.getCurrent().getConversionType() : userTypes[0]);
	}
	/**
	 * Example: files a.obj and b.obj detected only as OBJ give {OBJ}, so isOnlyType(OBJ) is true;
	 * a third file of another type makes the size 2 and the result false.
	 */
	protected boolean isOnlyType(Format type) {
		Set<Format> types = detectTypes();
		return types.size() == 1 && types.contains(type);
	}
	private void openSettingsDialog() {
		JFrame parent = AppContext.getInstance().getFrame();
		Context context = App.getCurrent();
		PositionDialog dialog = new PositionDialog(parent, null, context, Mode3.IMPORT);
		dialog.setOffset(offset);
		dialog.setPoint(extraOffset);
		dialog.setExportType((ConversionType) formatBox.getSelectedItem());
		dialog.setXUnit((LengthUnit) unitBox.getSelectedItem());
		dialog.setVisible(true);
		if (dialog.getState() == 2) {
			return;
		}
		offset = dialog.readOffset();
		extraOffset = dialog.readPoint();
		formatBox.setSelectedItem(dialog.getExportType());
		unitBox.setSelectedItem(dialog.getXUnit());
	}
	public Displacement getOffset() {
		return offset;
	}
	public Displacement getExtraOffset() {
		return extraOffset;
	}
	public static JComboBox<ConversionType> createDefaultFormatBox() {
		return createFormatBox(new ConversionType[0]);
	}
	public static JComboBox<ConversionType> createFormatBox(ConversionType[] types) {
		JComboBox<ConversionType> comboBox = new JComboBox<>();
		fillFormatBox(comboBox, types);
		return comboBox;
	}
	/**
	 * Null yields just the types from App.getConversionTypes(true); otherwise the given types are
	 * merged with them through CollectionUtils.merge.
	 */
	public static ConversionType[] resolveFormats(ConversionType[] types) {
		ConversionType[] availableTypes = App.getConversionTypes(true);
		if (types == null) {
			return availableTypes;
		} else {
			return CollectionUtils.merge(types, availableTypes);
		}
	}
	/**
	 * A new model replaces any previous entries, and DeviceRenderer draws each item.
	 */
	public static void fillFormatBox(JComboBox<ConversionType> box, ConversionType[] custom) {
		box.setRenderer(new DeviceRenderer());
		box.setModel(new DefaultComboBoxModel<>(resolveFormats(custom)));
	}
	/**
	 * Unlike the other builders, this one runs fully on every call and clears the old boxes, so
	 * repeated displays do not stack duplicates.
	 */
	private void buildCheckPanel() {
		if (checkPanel == null) {
			checkPanel = new JPanel();
		} else {
			checkPanel.removeAll();
		}
		getContentPane().add(checkPanel, stringTable[11]);
		checkPanel.setLayout(new MigLayout(stringTable[65], stringTable[67], ""));
		subfoldersBox = new JCheckBox(Localizer.localize(stringTable[5]));
		checkPanel.add(subfoldersBox);
		fixedBox = new JCheckBox(Localizer.localize(stringTable[47]));
		// Shown checked but disabled, so the user cannot change it.
		fixedBox.setSelected(true);
		fixedBox.setEnabled(false);
		checkPanel.add(fixedBox);
		copyBox = new JCheckBox(Localizer.localize(stringTable[35]));
		checkPanel.add(copyBox);
		copyBox.setSelected(true);
		// Starts enabled only when copying is allowed globally; refreshSummary later resets its
		// enabled state and visibility from the handlers.
		copyBox.setEnabled(copyAllowed);
		validateBox = new JCheckBox(Localizer.localize(stringTable[28]));
		validateBox.setSelected(true);
		checkPanel.add(validateBox);
		// Starts from the Dispatcher's current setting; startImport writes the final choice back.
		rememberBox = new JCheckBox((Icon) null, Dispatcher.getInstance().isEnabled());
		rememberBox.setText(Messages.get(stringTable[8]));
		rememberBox.setToolTipText(Messages.get(stringTable[44]));
		checkPanel.add(rememberBox);
	}
	private void buildButtonPanel() {
		// cancelButton serves as the built-once flag.
		if (cancelButton != null) {
			return;
		}
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		getContentPane().add(buttonPanel, stringTable[29]);
		buttonPanel.setLayout(new MigLayout("", stringTable[49], stringTable[6]));
		this.cancelButton = new JButton(Localizer.localize(stringTable[63]));
		cancelButton.setIcon(IconLoader.load(stringTable[75], stringTable[3], 12));
		buttonPanel.add(cancelButton, stringTable[1]);
		// Cancel disposes the dialog, which also unregisters it from the controller.
		cancelButton.addActionListener(event -> this.dispose());
		cancelButton.setActionCommand(stringTable[52]);
		this.importButton = new JButton(Localizer.localize(stringTable[15]));
		importButton.setIcon(IconLoader.load(stringTable[46], stringTable[39], 16));
		buttonPanel.add(importButton, stringTable[9]);
		importButton.addActionListener(event -> this.startImport());
		importButton.setActionCommand(stringTable[26]);
		// Pressing Enter in the dialog triggers the import.
		getRootPane().setDefaultButton(importButton);
	}
	final void updateImportEnabled() {
		String path = pathField.getText().trim();
		String[] paths = pathField.getText().trim().split("");
		boolean enabled = false;
		if (paths != null && paths.length > 0) {
			path = paths[0];
		}
		// The button is enabled only when a file or directory exists at the chosen path.
		enabled = new File(path).exists();
		importButton.setEnabled(enabled);
	}
	/**
	 * With visible=false and clear=true the call only empties the path field and opens nothing.
	 */
	public void showDialog(boolean visible, boolean clear) {
		if (clear) {
			pathField.setText("");
		}
		if (visible) {
			Component parent = this.getParent();
			display(parent, true);
		}
	}
	/**
	 * If the chooser reports false, the dialog is disposed without ever becoming visible.
	 * Otherwise the UI is rebuilt and refreshed from the new selection before the dialog is shown,
	 * placed relative to parent.
	 */
	private void display(Component parent, boolean clear) {
		Project project = AppContext3.getInstance().getCurrentProject();
		JFrame frame = controller.getView().getFrame();
		frame.setCursor(Cursor.getDefaultCursor());
		if (parent == null)
			parent = frame;
		// Replaces the remembered start file with resolveFileOrDefault's choice, based on the
		// import settings and the current project.
		ImportDialog2.selectedFile = FileChooserDialog.resolveFileOrDefault(ImportDialog2.selectedFile, importSettings, project);
		if (!showChooser()) {
			dispose();
			return;
		}
		buildUi();
		refreshSummary();
		setLocationRelativeTo(parent);
		setVisible(true);
	}
	public void refreshSummary() {
		// The boxes are disabled first and then re-enabled from the selected files' handlers.
		copyBox.setEnabled(false);
		validateBox.setEnabled(false);
		subfoldersBox.setEnabled(false);
		Collection<File> files = this.getSelectedFiles();
		StringBuilder desc = new StringBuilder();
		boolean fixed = true;
		boolean canCopy = true;
		boolean validatable = true;
		boolean removable = true;
		boolean grouped = true;
		for (File file : files) {
			// Files whose extension maps to no ImportHandler leave every flag unchanged and only
			// add their path.
			Object filter = FilterPolicy.GROUP.accepts(new FileExtension(file));
			if (filter instanceof ImportHandler) {
				ImportHandler importHandler = (ImportHandler) filter;
				// grouped, fixed and removable are overwritten by each handler, so the last
				// handled file decides them, while canCopy stays false once any handler refuses.
				// Example: if the second of three files refuses copying, canCopy is false even
				// when the third allows it.
				grouped = importHandler.supportsGrouping();
				if (canCopy) {
					canCopy = importHandler.canCopy(file);
				}
				fixed = importHandler.isFixed();
				removable = importHandler.isRemovable();
			}
			desc.append(file.getPath());
			desc.append(stringTable[22]);
		}
		subfoldersBox.setEnabled(grouped);
		copyBox.setVisible(removable);
		copyBox.setEnabled(removable);
		validateBox.setEnabled(validatable);
		pathField.setText(desc.toString());
		// canCopy chooses the format list: TRUE adds and selects customFormat, FALSE keeps only
		// the available types.
		refreshFormats(canCopy);
		int fileCount = getSelectedFiles().size();
		// Singular and plural keys are chosen by file count, and the button text formats the count
		// into its localized pattern; 3 files give the plural pattern with 3.
		String selectedFiles = fileCount == 1 ? stringTable[18] : stringTable[68];
		summaryLabel.setText(Localizer.localize(selectedFiles));
		String importFileText = fileCount == 1 ? stringTable[76] : stringTable[59];
		String btnText = String.format(Localizer.localize(importFileText), fileCount);
		this.importButton.setText(btnText);
		// Validation is only offered when every selected file supports it
		boolean allValidatable = true;
		for (File file : getSelectedFiles()) {
			if (!ExportOptions.canValidate(file)) {
				allValidatable = false;
				break;
			}
		}
		validateBox.setEnabled(allValidatable);
		validateBox.setSelected(true);
		// The unit and format controls are usable only when the last handler reported fixed.
		PanelUtil.setEnabledRecursive(settingsPanel, fixed);
		if (rememberBox != null) {
			rememberBox.setSelected(Dispatcher.getInstance().isEnabled());
		}
		this.importButton.requestFocus();
		this.importButton.setEnabled(true);
	}
	private boolean validatePaths() {
		String text = pathField.getText().trim();
		String[] paths = text.split("");
		int count = 0;
		for (String path : paths) {
			path = path.trim();
			if (!ExportUtil.isSupportedExtension(new FileExtension(path))) {
				continue;
			}
			try {
				if (ImportValidator.isValidPath(path)) {
					count++;
				}
			} catch (IOException e) {
				Log.logger.error(stringTable[48] + path + stringTable[64] + e.getMessage());
			}
		}
		if (count > 0) {
			return true;
		}
		return false;
	}
	/**
	 * Passed to the ImportWorker as its completion callback.
	 */
	public void finishImport() {
		progressDialog.setVisible(false);
		Log.logger.info(stringTable[71]);
		showSummary();
	}
	/**
	 * The options for every path are built here on the calling thread before the worker runs; the
	 * worker receives them only through its results list.
	 */
	private void startImport() {
		// The remember choice is stored first, so it is kept even if no file imports.
		Dispatcher.getInstance().setRemembered(rememberBox.isSelected());
		controller.register((Object) this);
		Thread.yield();
		importButton.setEnabled(false);
		cancelButton.setEnabled(false);
		// Queued on the event thread, so the button shows the busy text once the current event has
		// been handled.
		SwingUtilities.invokeLater(() -> {
			importButton.setText(stringTable[14]);
		});
		Thread.yield();
		String[] paths = pathField.getText().trim().split("");
		Project project = App.getCurrent();
		QueryService queryService = project.getQueryService();
		Container2 importEntities = queryService.findContainer(TagKind.ImportedFiles);
		Container2 documentEntities = queryService.getAll();
		importedFiles = new ArrayList<>();
		int numFiles = paths.length;
		int processed = 0;
		// Application-modal, so while shown it blocks input to the other windows until
		// finishImport hides it.
		progressDialog = new ProgressDialog2(this, Dialog.ModalityType.APPLICATION_MODAL, Messages.get(stringTable[7], numFiles), true, true, stringTable[25]);
		// progress arrives as a percentage and is scaled to a fraction, so 50 becomes 0.5.
		BiConsumer<Float, String> progressCallback = (progress, message) -> {
			if (progressDialog == null) {
				return;
			}
			progressDialog.setProgress(progress / 100.0F);
			progressDialog.getMessageLabel().setText(message);
		};
		importWorker = new ImportWorker(null, progressDialog, progressCallback, this::finishImport);
		Notice notice = (Notice) MessageController.create(stringTable[61], stringTable[10], 0.0F);
		importWorker.setController(notice);
		// This is the worker's own list, so adding to it queues each options object for the
		// worker.
		List<ExportOptions> importList = importWorker.getResults();
		// The validate box decides both the target container and the flag passed to importFile:
		// unchecked means all document entities, checked means the imported-files container.
		boolean isExternal = !validateBox.isSelected();
		Container2 importTarget = isExternal ? documentEntities : importEntities;
		Layer importLayer = importTarget.getLayer();
		for (String path : paths) {
			path = path.trim();
			processed++;
			// importFile may also append to importedFiles, which is kept apart from the worker
			// list.
			ExportOptions importedFileResult = importFile(project, importedFiles, isExternal, importLayer, path);
			importList.add(importedFileResult);
		}
		// The dialog is disposed before the worker starts, which also unregisters it from the
		// controller.
		dispose();
		if (importedFiles.isEmpty() && importList.isEmpty()) {
			Log.logger.error(stringTable[38]);
			return;
		}
		if (!importWorker.getResults().isEmpty()) {
			String message = Messages.get(stringTable[40], importWorker.getResults().size());
			notice.setMessage(message);
			// The worker is started before the modal progress dialog is shown.
			importWorker.execute();
			this.progressDialog.setVisible(true);
		}
	}
	/**
	 * grouped sets the grouped flag, and its inverse sets renaming. The other flags are fixed for
	 * every import except copying, which follows the copy box. Type-specific handling runs only
	 * for handlers that are Format constants, and the returned options always carry a transform.
	 */
	public ExportOptions importFile(Project project, List<ExportOptions> importedFiles, boolean grouped, Layer layer, String path) {
		String fileName = new File(path).getName();
		ExportOptions options = new ExportOptions(controller, new File(path));
		options.setGrouped(grouped);
		options.setSkipErrors(false);
		options.configure(false, false, false);
		options.setShowDetails(false);
		options.setStrict(true);
		options.setKeepOriginal(true);
		options.setRename(!grouped);
		options.setPreserveDates(true);
		options.setLayer(layer);
		options.setDryRun(false);
		options.setOverwrite(false);
		options.setCopy(copyBox.isSelected());
		ImportHandler handler = (ImportHandler) options.getHandler();
		// Needs a worker, since getWorkerLog returns null without one; startImport creates the
		// worker before calling this.
		getWorkerLog().add(stringTable[58] + handler.getDescriptor().getName());
		if (handler instanceof Format) {
			Format type = (Format) handler;
			dispatchImport(importedFiles, fileName, options, type);
		}
		double scale = getScale();
		Transform importTransform = ImportConverter.convert(handler, options.getFile().toPath(), (ConversionType) formatBox.getSelectedItem(), scale, project);
		Transform scaleTransform = Interpolator.IDENTITY;
		boolean requiresCopy = ExportUtil.requiresCopy(handler);
		boolean optionSelected = subfoldersBox.isSelected();
		// Grouping applies when the handler's copy requirement matches the subfolders box. For
		// example, a handler that needs a copy with the box checked gives true, and the import
		// transform is combined with the identity scale transform; otherwise the import transform
		// is used alone.
		boolean doGrouping = requiresCopy == optionSelected;
		Transform transform = doGrouping ? Transforms.combine(new Transform[] {importTransform, scaleTransform}) : importTransform;
		options.setTransform(transform);
		return options;
	}
	/**
	 * Null until startImport has created a worker.
	 */
	@Nullable
	public Notice getWorkerLog() {
		return importWorker == null ? null : importWorker.getLogger();
	}
	/**
	 * Only RVM files are added to importedFiles and so appear in the final summary; Format values
	 * other than MSZ, OBJ and RVM need no extra step.
	 */
	private void dispatchImport(List<ExportOptions> importedFiles, String fileName, ExportOptions options, Format type) {
		switch (type) {
			case MSZ:
				checkCaseMismatch(options);
				return;
			case OBJ:
				// Forcing needs both the user's copy choice and the global copy permission.
				if (copyBox.isSelected() && copyAllowed) {
					options.setForced(Boolean.TRUE);
				}
				return;
			case RVM:
				showDetailsAsync(fileName, options);
				importedFiles.add(options);
				return;
			default:
				return;
		}
	}
	/**
	 * With no existing imported document, the fallback is the file's own lowercased name, which
	 * always matches ignoring case, so caseChanged is false. It becomes true only when an existing
	 * document's display name differs even ignoring case, e.g. an existing a.msz against an
	 * imported b.msz.
	 */
	private void checkCaseMismatch(ExportOptions options) {
		String importedFileName = options.getFile().getName();
		DocumentHandle existingDocument = DocumentHandle.find(options.getFile().toPath(), TagKind.ImportedFiles);
		String existingFileName = existingDocument != null ? existingDocument.getDisplayName() : importedFileName.toLowerCase();
		boolean caseChanged = !existingFileName.equalsIgnoreCase(importedFileName);
		options.setCaseChanged(caseChanged);
	}
	/**
	 * The model export runs on a pool thread through supplyAsync; only the dialog work returns to
	 * the event thread through invokeLater, and a null model shows nothing.
	 */
	private void showDetailsAsync(String fileName, ExportOptions options) {
		Consumer<Container2> viewCallback = del -> {
			// A one-element array serves as a counter the lambda can change, since captured locals
			// must be effectively final.
			int[] matches = {0};
			del.forEachEntity(entity -> {
				// Counts entities that are both a CylinderSolid and a ParentShape.
				if (entity instanceof CylinderSolid && entity instanceof ParentShape) {
					matches[0]++;
				}
			});
			Log.logger.debug(String.format(stringTable[20], matches[0], fileName, matches));
			String pattern = String.format(stringTable[19], stringTable[60], stringTable[21]);
			TextInfoDialog dialog = new TextInfoDialog(this, stringTable[13], pattern, options.getReport().getText());
			dialog.setVisible(true);
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the dialog on the screen; a 400-wide dialog on a 1920-wide screen gets x =
			// 960 - 200 = 760.
			dialog.setLocation((screenSize.width / 2 - dialog.getSize().width / 2), (screenSize.height / 2 - dialog.getSize().height / 2));
		};
		java.util.concurrent.CompletableFuture.supplyAsync(() -> ModelExporter.exportModel(options.getFile(), fileName, options))
				.thenAccept(model -> {
					if (model != null)
						SwingUtilities.invokeLater(() -> viewCallback.accept(model));
				});
	}
	private void showSummary() {
		// Reports only the files collected in importedFiles; with none it shows nothing.
		int numFiles = importedFiles.size();
		if (numFiles <= 0) {
			return;
		}
		String logText = "";
		int totalImported = 0;
		int totalSkipped = 0;
		int totalErrors = 0;
		for (ExportOptions options : importedFiles) {
			// Row and skipped counts are summed across files, so 10 and 5 rows give 15, and errors
			// are counted from each report's error-level messages.
			totalImported += options.getRowCount();
			totalSkipped += options.getSkippedCount();
			logText = String.valueOf(logText) + "\n" + Localizer.localize(stringTable[34]) + options.getFile().getAbsolutePath() + stringTable[51];
			logText = String.valueOf(logText) + options.getReport().getText() + stringTable[2];
			logText = String.valueOf(logText) + stringTable[0];
			List<?> errors = options.getReport().getMessages(Severity.ERROR.getLevel());
			if (!CollectionUtils.isEmpty(errors)) {
				totalErrors += errors.size();
			}
		}
		Messages title;
		// A single file puts the document name in the title; several files use a generic title.
		if (numFiles == 1) {
			String documentName = importedFiles.get(0).getFile().getName();
			title = new Messages(stringTable[74], documentName);
		} else {
			title = new Messages(stringTable[70]);
		}
		// The message key differs when any errors were found.
		String importedText = totalErrors > 0 ? stringTable[53] : stringTable[43];
		Messages message = new Messages(importedText, numFiles, title, totalImported, totalSkipped, totalErrors);
		Messages summaryTitle = new Messages(stringTable[33]);
		controller.showMessage(this, summaryTitle, message, logText);
	}
	/**
	 * The unit box starts on METRE, so a selection exists when conversion asks for the scale.
	 */
	private double getScale() {
		LengthUnit unit = (LengthUnit) unitBox.getSelectedItem();
		return unit.getScale();
	}
	@Override
	public void dispose() {
		controller.unregister((Object) this);
		controller.unregister(this);
		super.dispose();
	}
	@Override
	public boolean handleKey(KeyEvent event) {
		return true;
	}
	/**
	 * Returns true as soon as the given item accepts any selected file; an empty selection gives
	 * false.
	 */
	protected boolean acceptsFile(@NotNull FileItem file) {
		Collection<File> files = getSelectedFiles();
		for (File fileEntry : files) {
			if (file.accepts(fileEntry)) {
				return true;
			}
		}
		return false;
	}
	@Override
	public List<ExtensionFilter> getFilters() {
		return FilterPolicy.GROUP.getFilters2(false, false);
	}
	@Override
	public FileChooserMode getStartDirectory() {
		return FileChooserMode.OPEN_MULTIPLE;
	}
	@Override
	public File getStartFile() {
		return ImportDialog2.selectedFile;
	}
	@Override
	public boolean isValidFile(File file) {
		ImportDialog2.selectedFile = file;
		return true;
	}
	@Override
	public ExtensionFilter getDefaultFilter() {
		return selectedFilter;
	}
	@Override
	protected boolean isValidFilter(ExtensionFilter filter) {
		ImportDialog2.selectedFilter = filter;
		return true;
	}
	@Override
	protected Messages getMessages() {
		return new Messages(stringTable[24]);
	}
	/**
	 * Filled once by the static initializer below; UI text keys, layout constraints and log texts
	 * are all looked up here by index.
	 */
	private static final String[] stringTable;
	static {
		// Decodes the string table from two encoded parts; each chunk is preceded by its length
		String[] decodedTable = new String[77];
		int tableIndex = 0;
		String data = "";
		int stringLength = data.length();
		char chunkLength = 'w';
		int i = -1;
		int seed = 83;
		boolean lastPart = false;
		while (true) {
			i++;
			// Each chunk is copied out and transformed in place, one character at a time.
			char[] chars = data.substring(i, i + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// A character's key is the part's seed XORed with one of seven masks chosen by its
				// position modulo 7, so the masks repeat every seven characters.
				switch (j % 7) {
				case 0:
					mask = 47;
					break;
				case 1:
					mask = 4;
					break;
				case 2:
					mask = 53;
					break;
				case 3:
					mask = 25;
					break;
				case 4:
					mask = 123;
					break;
				case 5:
					mask = 80;
					break;
				default:
					mask = 84;
					break;
				}
				chars[j] = (char) (chars[j] ^ (seed ^ mask));
				j++;
			} while (j < chars.length);
			// Interning lets equal entries share one String instance.
			decodedTable[tableIndex++] = new String(chars).intern();
			i += chunkLength;
			if (i < stringLength) {
				chunkLength = data.charAt(i);
				continue;
			}
			// When the first part is used up, the second part is loaded with its own seed; once
			// that part ends, the loop stops.
			if (lastPart) {
				break;
			}
			data = "";
			stringLength = data.length();
			chunkLength = '\u0010';
			i = -1;
			seed = 58;
			lastPart = true;
		}
		stringTable = decodedTable;
		// Must follow the table assignment, since the custom format's name is read from it.
		customFormat = new CustomFormat(null, null, FormatKind.USER_DEFINED, stringTable[57], null);
		copyAllowed = true;
		activeSession = null;
		selectedFile = null;
		selectedFilter = null;
	}
}
