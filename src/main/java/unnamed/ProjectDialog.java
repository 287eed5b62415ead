/*
 * A modal Swing dialog that picks a project from a catalog, a project name and an output location,
 * and can also open an existing project file. The constructor builds the panels in a fixed order,
 * then sets updatesEnabled, and applyLocale finally runs updateButtons. That call loads the
 * location shown in the combo, validates the name, sets the status icons and enables OK. The
 * fields entry, directoryPath and selectedPath are shared by the path helpers. The updatesEnabled
 * flag keeps the update methods from acting on events fired while components are built or while
 * the combo is reordered in code. All texts, layout constraints and icon keys come from
 * stringTable, which the static initializer fills.
 */
package unnamed;

import annotations.NotNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import net.miginfocom.swing.MigLayout;

/**
 * The Listener3 callback is implemented, but onChange is empty, so the dialog changes nothing in
 * response to those events.
 */
public class ProjectDialog extends JDialog implements Listener3 {

	/**
	 * Set in the static block to stringTable[11], the same key several icon loads pass directly.
	 * It must be assigned there, after the table is filled.
	 */
	private final static String ICON_BASE;
	private final static String FONT_NAME;
	private static final long serialVersionUID = 1L;
	private final Settings settings;
	private final SourceCatalog catalog;
	/**
	 * Null in editable mode until a path is dropped, loaded or opened. In fixed mode it holds the
	 * constructor's argument. selectProject and openFile replace it.
	 */
	private EntryFilter entry = null;
	/**
	 * Holds the normalized name set by validateName. The discard button clears it, and confirm
	 * overwrites it with the trimmed field text.
	 */
	private String selectedPath = "";

	private String projectLabelText = "";
	/**
	 * Set by browseDirectory or from a catalog entry's stored directory. When blank,
	 * getLocationText falls back to the settings' default location.
	 */
	private String directoryPath;
	/**
	 * Becomes true only at the end of confirm, when a non-empty target path was kept. Callers read
	 * it after the modal constructor returns.
	 */
	public boolean accepted = false;
	/**
	 * A fresh random UUID for each dialog instance, created during construction.
	 */
	private UUID sessionId = null;

	/**
	 * False while components are built and while selectProject reorders the combo.
	 * updateVisibility, updateButtons, updateControls and the language listener all return early
	 * while it is false.
	 */
	private boolean updatesEnabled = false;
	private final JPanel contentPanel = new JPanel();
	private JButton okButton;
	private JButton createButton;
	private JComboBox<CatalogEntry> projectCombo;
	private JTextField nameField;
	private JTextField pathField;
	private JTextField locationField;
	private JRadioButton newProjectRadio;
	private JRadioButton existingProjectRadio;
	private JLabel projectInfoLabel;
	private JLabel statusLabel;
	private JLabel pathStatusLabel;
	private JLabel newStatusLabel;
	private JLabel existingStatusLabel;
	private JLabel editLabel;
	private JLabel versionLabel;
	private JLabel nameLabel;
	private JButton browseButton;
	private LanguageBox languageSelector;
	private String languageTag = "";
	public String language = "";
	/**
	 * Bound to Escape. It only hides the dialog; unlike the button handlers, it neither disposes
	 * it nor clears the selection.
	 */
	ActionListener cancelListener = e -> setVisible(false);
	private final ButtonGroup modeGroup = new ButtonGroup();
	private JPanel newPanel;
	private JPanel existingPanel;

	private JPanel comboPanel;
	private JLabel headerLabel;
	private JButton browseNewButton;
	private JButton openExistingButton;
	/**
	 * True when the constructor got no entry. It enables the combo, the drop targets and the
	 * browse buttons. When false, the combo shows only the given entry.
	 */
	private boolean editable;

	public EntryFilter getProject() {
		return entry;
	}

	public String getSelectedPath() {
		return selectedPath;
	}

	public UUID getSessionId() {
		return sessionId;
	}

	/**
	 * Read once from AppContext, defaulting to false. It picks the window icon, the title and the
	 * button texts, and decides whether openExistingButton is created at all.
	 */
	private boolean advancedMode;

	/**
	 * Opens the dialog.
	 */
	public ProjectDialog(Settings settings, SourceCatalog catalog, EntryFilter entry) {
		// The dialog starts toolkit-modal with no owner. Its modality is switched to
		// application-modal further down, before it is shown.
		super(null, ModalityType.TOOLKIT_MODAL);

		this.settings = settings;
		this.catalog = catalog;
		// The lookup result is cast to Boolean, so the supplied default of false applies when
		// advanced mode is not set.
		advancedMode = (Boolean) AppContext.lookup(AppContext::advancedEnabled, Boolean.valueOf(false));

		// A null entry means free choice: the shared Counter is incremented and the dialog becomes
		// editable. Otherwise the dialog is tied to the given entry.
		if (entry == null) {
			Counter.set(Counter.get() + 1);
			editable = true;
		} else {
			this.entry = entry;
			editable = false;
		}
		// Escape runs cancelListener whenever any component of this window has focus.
		getRootPane().registerKeyboardAction(cancelListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		setResizable(false);
		Toolkit kit = Toolkit.getDefaultToolkit();
		String iconPath = advancedMode ? stringTable[38] : stringTable[50];
		setIconImage(kit.getImage(IconLocator.getPrefixedUrl(iconPath)));

		// In editable mode the label prefers the application's current project, then the first
		// sorted catalog entry, and falls back to a localized placeholder when the catalog is
		// empty. In fixed mode it always describes the given entry.
		if (editable) {
			List<CatalogEntry> entries = catalog.getSortedEntries();
			Project context = AppContext2.get().getCurrentProject();
			if (context != null) {
				projectLabelText = context.getName() + stringTable[66] + context.getPath();
			} else if (!CollectionUtils.isEmpty(entries)) {
				CatalogEntry first = entries.get(0);
				projectLabelText = first.getName() + stringTable[66] + first.getLocation();
			} else
				projectLabelText = Localizer.get(stringTable[9]);
		} else {
			projectLabelText = this.entry.getName() + stringTable[66] + this.entry.getPath();
		}

		sessionId = UUID.randomUUID();
		// This must run before setVisible, since the modality type cannot take effect on a window
		// that is already showing.
		setModalityType(ModalityType.APPLICATION_MODAL);

		String title = advancedMode ? Localizer.get(stringTable[85]) : Localizer.get(stringTable[36]);
		setTitle(title);
		setBounds(100, 100, 747, 439);

		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
		// Centers the fixed 747×439 window. On a 1920×1080 screen, posX = (1920−747)/2 = 586 and
		// posY = (1080−439)/2 = 320, because integer division drops the half.
		int posX = (screenSize.width - getWidth()) / 2;
		int posY = (screenSize.height - getHeight()) / 2;
		setLocation(posX, posY);

		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, stringTable[82]);
		contentPanel.setLayout(new MigLayout("", stringTable[89], stringTable[22]));

		// The order matters: loadProjects, run from buildProjectPanel, registers a listener that
		// calls into fields created by buildModePanel. That listener fires harmlessly only because
		// updatesEnabled is still false. applyLocale later needs every label and button built
		// here.
		buildInfoPanel();
		buildProjectPanel();
		buildModePanel();
		buildButtons();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// From here on, listeners and update methods act. updateVisibility sets the mode radios
		// from settings before applyLocale runs the full updateButtons pass.
		updatesEnabled = true;
		updateVisibility();

		// Sets the header and the localized texts, then calls updateButtons, which validates and
		// enables OK. The language selector is then aligned with the tag applyLocale derived.
		applyLocale();
		languageSelector.setLanguage(languageTag);
		// For a modal dialog this call blocks until the dialog is hidden. The constructor
		// therefore returns only after the user confirms, discards or presses Escape.
		setVisible(true);

	}

	/**
	 * Opens the dialog in editable mode, with no fixed entry.
	 */
	public ProjectDialog(Settings s, SourceCatalog cat) {
		this(s, cat, null);
	}

	/**
	 * Builds the top strip: the scaled application icon, an empty header label that applyLocale
	 * fills, and a version label. Its tooltip is set here and replaced in applyLocale.
	 */
	private void buildInfoPanel() {
		JPanel infoPanel = new JPanel();
		contentPanel.add(infoPanel, stringTable[107]);
		infoPanel.setLayout(new MigLayout(Localizer.get(stringTable[1]), stringTable[98], stringTable[42]));

		JLabel imageLabel = new JLabel("");
		imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		imageLabel.setIcon(IconLocator.getScaledIcon(true));
		infoPanel.add(imageLabel, stringTable[78]);

		headerLabel = new JLabel("");
		headerLabel.setFont(new Font(stringTable[76], Font.ITALIC, 9));
		headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
		infoPanel.add(headerLabel, stringTable[83]);

		versionLabel = new JLabel("");
		versionLabel
				.setText(stringTable[49] + VersionInfo2.getFullVersion() + " " + VersionInfo2.getBuildDate() + " ");
		versionLabel.setToolTipText(Localizer.get(stringTable[4]) + settings.getBuildInfo());
		versionLabel.setFont(new Font(stringTable[19], Font.ITALIC, 9));
		versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		infoPanel.add(versionLabel, stringTable[25]);
	}

	/**
	 * Builds the row with the edit label, the project label, the status icon, the project combo
	 * and the browse buttons. The edit label's visibility and tooltip are managed later by
	 * updateStatus.
	 */
	private void buildProjectPanel() {
		comboPanel = new JPanel();
		contentPanel.add(comboPanel, stringTable[8]);
		comboPanel.setLayout(new MigLayout("", stringTable[68], stringTable[33]));

		editLabel = new JLabel("");
		comboPanel.add(editLabel, stringTable[113]);
		editLabel.addMouseListener(new EditLabelMouseListener(this));
		editLabel.setIcon(IconLoader.load(ICON_BASE, stringTable[88], 16));

		projectInfoLabel = new JLabel(stringTable[62] + projectLabelText);
		comboPanel.add(projectInfoLabel, stringTable[14]);
		projectInfoLabel.setAlignmentX(4.0F);
		projectInfoLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		projectInfoLabel.setFont(new Font(stringTable[19], Font.BOLD, 12));

		statusLabel = new JLabel("");
		comboPanel.add(statusLabel, stringTable[63]);
		statusLabel.setIcon(IconLoader.load(ICON_BASE, stringTable[97], 12));

		buildCombo();

		// Projekt öffnen button
		browseNewButton = new JButton("", (IconLoader.load(ICON_BASE, stringTable[99], 16)));
		browseNewButton.addActionListener(e -> browseNewProject());
		comboPanel.add(browseNewButton, stringTable[28]);
		// Choosing a project file is only allowed when the dialog was not opened for a fixed
		// entry.
		browseNewButton.setEnabled(editable);

		// The open-existing button exists only in advanced mode and is added to the panel only
		// when the MSCREATOR flag is on. applyLocale therefore checks it for null.
		if (advancedMode) {
			openExistingButton = new JButton("", (IconLoader.load(ICON_BASE, stringTable[34], 16)));
			openExistingButton.addActionListener(e -> {
				boolean opened = openExistingProject();
				// The error message appears whenever openExistingProject returns false, which
				// covers a cancelled chooser as well as a file that does not resolve to an
				// EntryFilter.
				if (!opened) {
					String messageInvalidVs = Localizer.get(stringTable[52]);
					String title = stringTable[20];
					Log.LOGGER.error(messageInvalidVs);
					JOptionPane.showMessageDialog(this, messageInvalidVs, title, JOptionPane.ERROR_MESSAGE);
				}
			});
			openExistingButton.setEnabled(editable);
			if (FeatureFlags.MSCREATOR.isEnabled())
				comboPanel.add(openExistingButton, stringTable[5]);
		}
	}

	/**
	 * Builds the lower panel: the name row, the language row, and two mutually exclusive mode
	 * panels. The new-project panel has a read-only path field; the existing-location panel has a
	 * read-only location field and a browse button. It ends with the name's status icon.
	 */
	private void buildModePanel() {
		JPanel modePanel = new JPanel();
		modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		contentPanel.add(modePanel, stringTable[70]);
		modePanel.setLayout(new MigLayout("", stringTable[41], stringTable[43]));

		buildNameField(modePanel);
		buildLanguageRow(modePanel);

		newPanel = new JPanel();
		modePanel.add(newPanel, stringTable[27]);
		newPanel.setLayout(new MigLayout(stringTable[56], stringTable[10], stringTable[64]));
		newProjectRadio = new JRadioButton(Localizer.get(stringTable[7]));
		newPanel.add(newProjectRadio, stringTable[37]);
		modeGroup.add(newProjectRadio);
		// Enables the path field for the new mode and re-evaluates controls as if a project were
		// loaded. The existing-mode radio below does the same for the location field.
		newProjectRadio.addActionListener(e -> {
			pathField.setEnabled(newProjectRadio.isSelected());
			updateControls(true);
		});
		newProjectRadio.setFont(new Font(stringTable[19], Font.ITALIC, 11));
		newProjectRadio.setVerticalAlignment(SwingConstants.TOP);
		newProjectRadio.setText(Localizer.get(stringTable[77]));

		newStatusLabel = new JLabel("");
		newPanel.add(newStatusLabel, stringTable[115]);
		newStatusLabel.setIcon(IconLoader.load(stringTable[11], stringTable[97], 12));

		pathField = new JTextField("");
		styleField(pathField, stringTable[30]);
		newPanel.add(pathField, stringTable[13]);

		existingPanel = new JPanel();
		modePanel.add(existingPanel, stringTable[54]);
		existingPanel.setLayout(new MigLayout(stringTable[51], stringTable[117], stringTable[80]));

		existingProjectRadio = new JRadioButton(Localizer.get(stringTable[53]));
		existingPanel.add(existingProjectRadio, stringTable[109]);
		existingProjectRadio.addActionListener(e -> {
			locationField.setEnabled(existingProjectRadio.isSelected());
			updateControls(true);
		});
		// The existing-location mode is preselected. updateVisibility can change this from
		// settings once updates are enabled.
		existingProjectRadio.setSelected(true);
		modeGroup.add(existingProjectRadio);
		existingProjectRadio.setFont(new Font(stringTable[19], Font.ITALIC, 11));
		existingProjectRadio.setVerticalAlignment(SwingConstants.TOP);

		existingStatusLabel = new JLabel("");
		existingStatusLabel.setIcon(IconLoader.load(stringTable[11], stringTable[97], 12));
		existingPanel.add(existingStatusLabel, stringTable[115]);

		locationField = new JTextField("");
		styleField(locationField, stringTable[75]);
		existingPanel.add(locationField, stringTable[69]);

		browseButton = new JButton("");
		browseButton.setIcon(IconLoader.load(stringTable[11], stringTable[58], 16));
		existingPanel.add(browseButton, stringTable[103]);
		browseButton.setToolTipText(Localizer.get(stringTable[93]));
		browseButton.addActionListener(e -> browseDirectory());

		// Shows the result of validateName: a warning when the name is blank, otherwise whether
		// the entry is usable under the settings' base directory.
		pathStatusLabel = new JLabel("");
		pathStatusLabel.setIcon(IconLoader.load(stringTable[11], stringTable[97], 12));
		modePanel.add(pathStatusLabel, stringTable[60]);
	}

	/**
	 * Opens a directory-only chooser starting at the current location text. A cancelled chooser
	 * leaves directoryPath unchanged. A chosen directory becomes directoryPath, and then the
	 * fields and status icons are refreshed.
	 */
	private void browseDirectory() {
		String oldDir = locationField.getText();
		File workingDir = new File(oldDir);
		DirectoryChooser fileChooser = new DirectoryChooser(workingDir);
		fileChooser.setDialogTitle(Localizer.get(stringTable[104]));
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setAcceptAllFileFilterUsed(false);

		int option = fileChooser.showOpenDialog(this);
		File dir = null;
		if (option == JFileChooser.APPROVE_OPTION) {
			dir = fileChooser.getSelectedFile();
		}
		if (dir == null) return;

		directoryPath = dir.getAbsolutePath();
		updateFields();
		updateControls(true);
	}

	/**
	 * Adds the name label and field. The field starts with the catalog's file name, or with the
	 * settings' default name when that is blank.
	 */
	private void buildNameField(JPanel modePanel) {
		nameField = new JTextField("");
		nameField.setHorizontalAlignment(SwingConstants.CENTER);
		nameField.setToolTipText(Localizer.get(stringTable[81]));
		nameField.addKeyListener(new NameKeyListener(this));

		nameLabel = new JLabel(Localizer.get(stringTable[29]));
		nameLabel.setFont(new Font(stringTable[19], Font.BOLD, 12));
		modePanel.add(nameLabel, stringTable[44]);

		String fileName = catalog.getFileName();
		String defaultName = settings.getDefaultName();
		nameField.setText(CollectionUtils.isBlank(fileName) ? defaultName : fileName);
		nameField.setFont(new Font(stringTable[19], Font.BOLD, 14));
		nameField.setColumns(10);

		modePanel.add(nameField, stringTable[57]);
	}

	/**
	 * The listener acts only once updates are enabled. It switches Localizer and MeasureRegistry
	 * to the chosen language, then reruns applyLocale so every text and icon is rebuilt.
	 */
	private void buildLanguageRow(JPanel modePanel) {
		languageSelector = new LanguageBox();
		languageSelector.setVisible(true);
		languageSelector.addActionListener(e -> {
			if (updatesEnabled) {
				language = languageSelector.getSelectedLanguage();
				Locale locale = new Locale(language);
				Localizer.setLocale(locale);
				MeasureRegistry.register(locale);
				applyLocale();
			}
		});
		modePanel.add(languageSelector, stringTable[110]);
	}

	/**
	 * Makes a text field look like a plain label: not editable, no border, transparent. Its text
	 * can still be selected, and the tooltip is localized from the given key.
	 */
	private void styleField(JTextField field, String tooltip) {
		field.setEditable(false);
		field.setBorder(null);
		field.setBackground(null);
		field.setOpaque(false);
		field.setFont(new Font(stringTable[19], Font.PLAIN, 11));
		field.setColumns(10);
		field.setToolTipText(Localizer.get(tooltip));
	}

	/**
	 * Builds the two bottom buttons. The first discards the choice. OK stays disabled until an
	 * update pass enables it, and it is the default button, so Enter triggers confirm.
	 */
	private void buildButtons() {
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		getContentPane().add(buttonPane, stringTable[2]);

		String createTxt = Localizer.get(stringTable[95]);
		createButton = new JButton(createTxt, IconLoader.load(stringTable[11], stringTable[91], 12));
		// Discards the choice: it clears selectedPath and entry, leaves accepted false, and closes
		// and disposes the dialog.
		createButton.addActionListener(e -> {
			selectedPath = "";
			entry = null;
			accepted = false;
			setVisible(false);
			dispose();
		});
		createButton.setFont(new Font(stringTable[19], Font.PLAIN, 14));
		createButton.setActionCommand(stringTable[100]);
		buttonPane.add(createButton);

		String okTxt = advancedMode ? Localizer.get(stringTable[24]) : Localizer.get(stringTable[31]);
		okButton = new JButton(okTxt, IconLoader.load(stringTable[11], stringTable[97], 12));
		okButton.addActionListener(e -> {
			confirm();
		});
		okButton.setFont(new Font(stringTable[19], Font.BOLD, 14));
		okButton.setEnabled(false);
		okButton.setActionCommand(stringTable[102]);
		buttonPane.add(okButton);

		getRootPane().setDefaultButton(okButton);
	}

	/**
	 * In fixed mode the combo is neither editable nor enabled, so it only displays the single
	 * entry.
	 */
	private void buildCombo() {
		projectCombo = new JComboBox<>();
		projectCombo.setEditable(editable);
		projectCombo.setEnabled(editable);
		comboPanel.add(projectCombo, stringTable[61]);
		loadProjects();
	}

	/**
	 * Fills the combo model. In editable mode it shows every sorted catalog entry, with a path
	 * editor, an update listener and drop targets. In fixed mode it shows only the entry the
	 * catalog finds or creates for the given filter. The first item is selected when there is one.
	 */
	private void loadProjects() {
		Vector<CatalogEntry> vector = new Vector<>();
		if (editable) {
			projectCombo.setRenderer(new BasicComboBoxRenderer());
			projectCombo.setEditor(new PathComboEditor());
			projectCombo.addActionListener(e -> updateButtons());
			// Files dropped on either the panel or the combo reach selectPath as path strings.
			new FileDropTarget(comboPanel, (DropHandler) this::selectPath);
			new FileDropTarget(projectCombo, (DropHandler) this::selectPath);

			List<CatalogEntry> entries = catalog.getSortedEntries();
			if (entries != null) {
				for (CatalogEntry entry : entries)
					vector.add(entry);
			}
		} else {
			CatalogEntry entry = catalog.findOrCreateEntry(settings, this.entry);
			if (entry != null) {
				vector.add(entry);
			}
		}

		DefaultComboBoxModel<CatalogEntry> model = new DefaultComboBoxModel<>(vector);
		projectCombo.setModel(model);
		if (!vector.isEmpty())
			projectCombo.setSelectedIndex(0);
	}

	/**
	 * Ignores blank drops. Paths.get can throw InvalidPathException for strings that are not valid
	 * paths.
	 */
	private void selectPath(String string) {
		if (CollectionUtils.isBlank(string)) return;
		Path path = Paths.get(string);
		selectProject(path);
	}

	/**
	 * Replaces entry with a filter for the path. It registers the path as the catalog entry's
	 * location and moves that entry to the top of the combo. When the session already knew the
	 * entry, its stored directory and mode are restored to the radios.
	 */
	private void selectProject(Path path) {
		this.entry = EntryFilter.of(path, false);
		// istNil is true when the session lookup returns null. In that case the directory and
		// radio state below are left as they are.
		boolean istNil = catalog.findOrCreateEntry(settings.getSession(), this.entry) == null;

		CatalogEntry catalogEntry = catalog.findOrCreateEntry(settings, this.entry);
		catalogEntry.setLocation(this.entry.getRoot());
		if (!istNil) {
			directoryPath = catalogEntry.getDirectory();
			newProjectRadio.setSelected(catalogEntry.isDefault());
			existingProjectRadio.setSelected(!catalogEntry.isDefault());
		}
		// updateButtons reaches this method through tryLoadPath. Without the flag, the combo's
		// removeItem and insertItemAt events would run updateButtons again in the middle of the
		// reorder.
		updatesEnabled = false; // Event von combo unterbinden
		try {
			projectCombo.removeItem(catalogEntry);
			projectCombo.insertItemAt(catalogEntry, 0);
		} finally {
			updatesEnabled = true;
		}
		projectCombo.setSelectedIndex(0);
	}

	/**
	 * Returns false when the chooser is cancelled or the chosen file does not resolve to an
	 * EntryFilter. Otherwise it resolves the output file for the choice and opens it through
	 * openFile.
	 */
	private boolean openExistingProject() {
		Path projectPath = resolveLocation();

		File chosenFile = ChooserDialogs.chooseFile(FileChooserMode.OPEN_ONE, projectPath.toFile(),
				new Messages(stringTable[21]));
		if (chosenFile == null) return false;

		EntryFilter currentMap = Context.resolve(chosenFile.toPath(), EntryFilter.class, EntryFilter.KIND);
		if (currentMap == null) return false;

		File finalFile = OutputPaths.resolveFile(chosenFile, false);
		openFile(finalFile);
		return true;
	}

	/**
	 * A null file is ignored. Note that selectProject replaces entry with a filter built from the
	 * parent directory, so the commit below acts on that filter, not on the one made from the
	 * file.
	 */
	private void openFile(File file) {
		if (file == null) return;
		entry = EntryFilter.of(file.toPath(), true);
		Path path = file.toPath().getParent();
		projectCombo.getEditor().setItem(path.toString());
		// The combo editor is set to the parent directory first, so a later resolveLocation reads
		// that directory.
		selectProject(path);
		entry.commit();
		updateFields();
	}

	/**
	 * Offers a chooser limited to one localized extension filter. If a directory is picked, the
	 * output file inside it is resolved before opening. The listener ignores the returned flag.
	 */
	private boolean browseNewProject() {
		Path projectPath = resolveLocation();

		List<ExtensionFilter> filters = new ArrayList<>();
		filters.add(new ExtensionFilter(Localizer.get(stringTable[47]), stringTable[15]));

		ChooserResult2 result = ChooserDialogs.show(FileChooserMode.OPEN_ONE, projectPath.toFile(),
				"", filters, null, new Messages(stringTable[67]));

		if (!result.isApproved()) return false;

		File file = result.getFile();
		if (file.isDirectory()) {
			file = OutputPaths.resolveFile(file, false);
		}

		openFile(file);
		return true;
	}

	/**
	 * True only for a non-empty path that is an existing directory whose resolved output file
	 * exists. A regular file or a directory without that file gives false.
	 */
	private boolean isProjectDir(Path path) {
		if (CollectionUtils.isEmpty(path)) return false;

		File dir = path.toFile();
		if (!dir.isDirectory()) return false;

		File map = OutputPaths.resolveFile(dir, false);
		return map != null && map.exists();
	}

	/**
	 * Loads the resolved location as the current project only when it passes isProjectDir. It
	 * returns whether this happened, and updateButtons uses that as the found state.
	 */
	private boolean tryLoadPath() {
		Path path = resolveLocation();
		if (isProjectDir(path)) {
			selectProject(path);
			entry.commit();
			updateFields();
			return true;
		}
		return false;
	}

	/**
	 * Prefers the text in the combo editor. It falls back to the selected entry's path and then to
	 * Defaults.EMPTY_PATH, so callers can call toFile without a null check.
	 */
	@NotNull
	private Path resolveLocation() {
		CatalogEntry selected = getSelectedProject();
		Path path = Paths.get(projectCombo.getEditor().getItem().toString());

		if (!CollectionUtils.isEmpty(path)) {
			return path;
		}
		if (selected != null) return selected.getPath();
		return Defaults.EMPTY_PATH;
	}

	/**
	 * Text typed into the editable combo is not a CatalogEntry, so in that case this returns null.
	 */
	private CatalogEntry getSelectedProject() {
		CatalogEntry project = null;
		Object item = projectCombo.getSelectedItem();
		if (item instanceof CatalogEntry) project = (CatalogEntry) item;
		return project;
	}

	/**
	 * Shows the load result: black text, a check icon and the entry's name and path when found.
	 * Otherwise it shows red text, a placeholder and hides the edit label. Both branches put the
	 * same tooltip on the status icon, the project label and the combo.
	 */
	private void updateStatus(boolean found) {
		String statusTip;
		Color color;
		if (found) {
			statusTip = Localizer.get(stringTable[87]);
			color = Color.BLACK;
			statusLabel.setIcon(IconLoader.load(stringTable[18], stringTable[0], 12));
			projectLabelText = entry.getName() + stringTable[45] + entry.getPath();
			editLabel.setVisible(true);
			editLabel.setToolTipText(ColoredToolTip.buildTooltipHtml(entry));
		} else {
			statusTip = Localizer.get(stringTable[74]);
			color = Color.RED;
			statusLabel.setIcon(IconLoader.load(stringTable[11], stringTable[35], 12));
			projectLabelText = Localizer.get(stringTable[86]);
			editLabel.setVisible(false);
		}

		statusLabel.setToolTipText(statusTip);
		projectInfoLabel.setForeground(color);
		projectInfoLabel.setText(projectLabelText);
		projectInfoLabel.setToolTipText(statusTip);
		projectCombo.setForeground(color);
		projectCombo.setToolTipText(statusTip);
	}

	/**
	 * The name field is editable unless settings are read-only, and the mode radios follow whether
	 * settings already know the entry. When settings say hidden, only the current mode's panel is
	 * hidden.
	 */
	private void updateVisibility() {
		if (!updatesEnabled) return;
		nameField.setEditable(!settings.isReadOnly());
		boolean isExisting = settings.isExisting(entry);
		newProjectRadio.setSelected(!isExisting);
		existingProjectRadio.setSelected(isExisting);
		if (isExisting)
			existingPanel.setVisible(!settings.isHidden());
		else
			newPanel.setVisible(!settings.isHidden());
	}

	/**
	 * The full refresh pass runs in this order: enable the fields for the current mode, try to
	 * load the location, show the found state, refresh the paths, validate the name, then check
	 * the target folder. OK ends up enabled only when all three checks hold.
	 */
	private void updateButtons() {
		if (!updatesEnabled) {
			return;
		}

		pathField.setEnabled(newProjectRadio.isSelected());
		locationField.setEnabled(existingProjectRadio.isSelected());
		browseButton.setEnabled(existingProjectRadio.isSelected());

		boolean ok = tryLoadPath();
		updateStatus(ok);
		updateFields();

		boolean valid = validateName();
		// Folder checks run only when a project was loaded and the name is valid. Otherwise
		// updateControls disables both modes.
		boolean pathOk = updateControls(ok && valid);
		okButton.setEnabled(ok && valid && pathOk);
	}

	/**
	 * A lighter check: it validates the name and tests the location with isProjectDir without
	 * loading it. An invalid name skips the directory test.
	 */
	final void refresh() {
		boolean ok = validateName();
		if (ok) ok = isProjectDir(resolveLocation());
		updateControls(ok);
	}

	/**
	 * Returns false without touching OK when updates are disabled. When created is false, every
	 * mode control is disabled and OK is off. When it is true, both radios are enabled, only the
	 * selected mode's status is shown, and OK follows updateStatusLabel.
	 */
	private boolean updateControls(boolean created) {
		if (!updatesEnabled) return false;
		pathField.setEnabled(newProjectRadio.isSelected());
		locationField.setEnabled(existingProjectRadio.isSelected());
		browseButton.setEnabled(existingProjectRadio.isSelected());

		boolean result = true;

		if (created) {
			newProjectRadio.setEnabled(true);
			existingProjectRadio.setEnabled(true);

			boolean selected = newProjectRadio.isSelected();
			newStatusLabel.setVisible(selected);
			existingStatusLabel.setVisible(!selected);

			boolean showExisting = !selected;
			updateSelectionFields(showExisting);

			boolean ok;
			JLabel label;

			if (selected) {
				label = newStatusLabel;
				ok = updateStatusLabel(selected, label);
				result = ok;
			} else {
				label = existingStatusLabel;
				ok = updateStatusLabel(selected, label);
				result = ok;
			}
		} else {
			// With no loaded project, nothing in either mode can be chosen.
			newProjectRadio.setEnabled(false);
			pathField.setEnabled(false);
			newStatusLabel.setVisible(false);
			existingProjectRadio.setEnabled(false);
			locationField.setEnabled(false);
			browseButton.setEnabled(false);
			existingStatusLabel.setVisible(false);
			result = false;
		}

		okButton.setEnabled(result);
		return result;
	}

	/**
	 * Disables the controls of the mode that is not selected; the selected mode's controls were
	 * already enabled by the caller.
	 */
	private void updateSelectionFields(boolean showExisting) {
		if (showExisting) {
			pathField.setEnabled(false);
			newStatusLabel.setVisible(false);
		} else {
			locationField.setEnabled(false);
			browseButton.setEnabled(false);
			existingStatusLabel.setVisible(false);
		}
	}

	/**
	 * Checks the target folder: the project path for the new mode, the resolved location for the
	 * existing mode. A missing folder counts as acceptable, because confirm creates it. An
	 * existing folder is acceptable only when it can be written to.
	 */
	private boolean updateStatusLabel(boolean newProject, JLabel label) {
		boolean ok = false;
		File folder = newProject ? getProjectPath().toFile() : getDefaultPath().toFile();

		if (folder != null) {
			String okText = advancedMode ? Localizer.get(stringTable[105]) : Localizer.get(stringTable[65]);
			okButton.setText(okText);

			// For example, an existing read-only folder gives ok = false, so the warning icon and
			// tooltip below replace the check icon.
			if (folder.exists()) {
				label.setIcon(IconLoader.load(ICON_BASE, stringTable[97], 12));
				label.setToolTipText(Localizer.get(stringTable[23]));
				okButton.setIcon(IconLoader.load(ICON_BASE, stringTable[97], 12));
				ok = folder.canWrite();
			} else {
				label.setIcon(IconLoader.load(ICON_BASE, stringTable[108], 12));
				label.setToolTipText(Localizer.get(stringTable[90]));
				okButton.setIcon(IconLoader.load(ICON_BASE, stringTable[12], 12));
				ok = true;
			}
		}

		// This overrides the icon set above whenever the folder is rejected.
		if (!ok) {
			label.setIcon(IconLoader.load(ICON_BASE, stringTable[114], 12));
			label.setToolTipText(Localizer.get(stringTable[3]));
		}
		return ok;
	}

	/**
	 * A blank or whitespace-only name sets a warning and returns false, leaving selectedPath
	 * unchanged. Any other name is normalized, stored in settings and written back into the field.
	 * The method then returns true whether or not the entry is usable.
	 */
	private boolean validateName() {
		boolean result = false;
		String name = nameField.getText();

		// The usable branch needs a non-null entry, so before any project is loaded the name
		// always gets the second, non-usable icon.
		if (name.trim().equals("")) {
			String statusIndicator = stringTable[114];
			pathStatusLabel.setIcon(IconLoader.load(ICON_BASE, statusIndicator, 12));

			String text = stringTable[71];
			text = Localizer.get(text);
			pathStatusLabel.setToolTipText(text);
			return result;
		}
		selectedPath = AppPaths.normalize(name);
		settings.storeSelectedPath(selectedPath);
		nameField.setText(selectedPath);

		result = true;
		String statusIndicator;

		if (entry != null && SourceCatalog.isUsable(settings.getBaseDir(),
				settings.getEnvironment(), entry)) {
			pathStatusLabel.setIcon(IconLoader.load(ICON_BASE, stringTable[97], 12));
			statusIndicator = Localizer.get(stringTable[96]);
			String statusText = statusIndicator + selectedPath + Localizer.get(stringTable[84]);
			pathStatusLabel.setToolTipText(statusText);
		} else {
			pathStatusLabel.setIcon(IconLoader.load(ICON_BASE, stringTable[12], 12));
			statusIndicator = Localizer.get(stringTable[79]);
			String statusText = statusIndicator + selectedPath + Localizer.get(stringTable[17]);
			pathStatusLabel.setToolTipText(statusText);
		}

		updateFields();
		return result;
	}

	/**
	 * Shows the resolved location and project paths in the two read-only fields. Both are
	 * recomputed from entry and directoryPath on every call.
	 */
	private void updateFields() {
		Path path = getDefaultPath();
		String txt = path.toString();
		locationField.setText(txt);
		Path item = getProjectPath();
		pathField.setText(item.toString());
	}

	/**
	 * With no entry the project path is Defaults.EMPTY_PATH. Otherwise settings resolve the
	 * entry's root.
	 */
	private Path getProjectPath() {
		Path path = entry == null ? Defaults.EMPTY_PATH
				: settings.resolvePath(entry, false, entry.getRoot().toString());
		return path;
	}

	/**
	 * The entry passed to settings may still be null here.
	 */
	private Path getDefaultPath() {
		String text = getLocationText();
		return settings.resolvePath(entry, false, text);
	}

	/**
	 * A blank directoryPath falls back to the default location from settings.
	 */
	private String getLocationText() {
		String result = directoryPath;
		if (CollectionUtils.isBlank(result)) result = settings.getDefaultLocation();
		return result;
	}

	/**
	 * Derives the language tag from the dialog's locale, using a fallback from the table when it
	 * is empty. It then rebuilds the title, header, tooltips and button texts, and ends with
	 * updateButtons so the icons and enabled state match.
	 */
	private void applyLocale() {
		languageTag = getLocale().getLanguage();
		if (languageTag.equals("")) {
			languageTag = stringTable[40];
		}
		language = languageTag;

		String title;
		title = (advancedMode) ? Localizer.get(stringTable[16]) : Localizer.get(stringTable[112]);
		setTitle(title);

		// The header text is used as a format string. Its placeholder is filled with the
		// registry's entry type name, or with a fallback message, each followed by a space.
		String key = stringTable[119];
		String text = Localizer.get(key);
		ComponentRegistry registry = settings.getRegistry();
		if (registry != null) {
			EntryType type = registry.getEntryType();
			String name = Messages.get(type.getName());
			String param = name + " ";
			text = String.format(text, param);
		} else {
			String project = Messages.get(stringTable[46]);
			String param = project + " ";
			text = String.format(text, param);
		}

		headerLabel.setText(text);
		versionLabel.setToolTipText(Localizer.get(stringTable[59]) + settings.getBuildInfo());

		browseNewButton.setToolTipText(Localizer.get(stringTable[106]));
		if (openExistingButton != null)
			openExistingButton.setToolTipText(Localizer.get(stringTable[116]));

		nameField.setToolTipText(Localizer.get(stringTable[72]));
		nameLabel.setText(Localizer.get(stringTable[48]));

		pathField.setToolTipText(Localizer.get(stringTable[39]));
		browseButton.setToolTipText(Localizer.get(stringTable[55]));

		locationField.setToolTipText(Localizer.get(stringTable[94]));
		createButton.setText(Localizer.get(stringTable[32]));
		okButton.setText(Localizer.get(stringTable[111]));

		newProjectRadio.setText(Localizer.get(stringTable[73]));
		existingProjectRadio.setText(Localizer.get(stringTable[118]));

		// In the constructor this is the first full pass, because updatesEnabled was set just
		// before.
		updateButtons(); // Refresh, damit Icons neu gesetzt werden
	}

	/**
	 * Applies the choice. It stores the language, prepares settings, records the trimmed name, and
	 * picks the target folder by mode. It creates the folder or confirms overwriting a non-empty
	 * one, then records the path on the catalog entry and closes with accepted set. Declining the
	 * overwrite prompt leaves the dialog open.
	 */
	private void confirm() {
		try {
			// An empty language leaves the stored language unchanged.
			if (!language.equals("")) {
				Settings.setLanguage(language);
			}
			settings.prepare();

			selectedPath = nameField.getText().trim();
			catalog.setFileName(selectedPath);
			// The new mode targets the project path; the existing mode targets the resolved
			// location.
			Path projectPath = newProjectRadio.isSelected() ? getProjectPath() : getDefaultPath();

			File dir = projectPath.toFile();
			if (!dir.exists()) dir.mkdirs();
			else {
				int filesLength = dir.list().length;
				// The prompt appears only for a folder that already has files and only when
				// settings allow overwriting. Cancelling it empties projectPath, so the block
				// below is skipped.
				if (filesLength > 0 && settings.isOverwriteAllowed()) {
					String message = Localizer.get(stringTable[101]) + "\n" + projectPath + "\n"
							+ Localizer.get(stringTable[92]);
					System.out.println(message);
					if (JOptionPane.showConfirmDialog(this, message, Localizer.get(stringTable[26]),
							JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
						projectPath = Defaults.EMPTY_PATH;
				}
			}

			// An emptied path means nothing is written and accepted stays false.
			if (!CollectionUtils.isEmpty(projectPath)) {
				catalog.setFileName(selectedPath);
				CatalogEntry catalogEntry = catalog.findOrCreateEntry(settings, entry);
				catalogEntry.setPath(projectPath);
				catalogEntry.setActive(newProjectRadio.isSelected());

				// The new mode saves a fixed location key from the table. The existing mode saves
				// the location text and also stores it as the entry's directory, which
				// selectProject restores later.
				if (newProjectRadio.isSelected()) {
					settings.saveLocation(stringTable[6]);
				} else {
					String location = getLocationText();
					settings.saveLocation(location);
					catalogEntry.setDirectory(location);
				}
				accepted = true;
				setVisible(false);
				dispose();
			}
		} catch (HeadlessException e) {
			// With no display available, the dialog is hidden, the trace is logged at debug level
			// and the process exits with status −1.
			setVisible(false);
			Log.LOGGER.debug(Log.stackTrace(e));
			System.exit(-1);
		}
	}

	/**
	 * Deliberately does nothing with change events.
	 */
	@Override
	public void onChange(ChangeEvent3 event) {
	}

	/**
	 * Filled once by the static block below. Every text, constraint and icon key in this class is
	 * read from it by index.
	 */
	private static final String[] stringTable;
	static {
		// The table has 120 slots; stringTableLength counts the slots filled so far.
		String[] stringTable2 = new String[120];
		int stringTableLength = 0;
		String encodedValue = "";
		int encodedLength = encodedValue.length();
		// The first segment is 12 chars long. After each segment, the char that follows it gives
		// the length of the next one.
		char currentChar = 12;
		int currentIndex = -1;
		int key = 63;
		boolean secondPart = false;
		while (true) {
			currentIndex++;
			String encodedSubstring = encodedValue.substring(currentIndex, currentIndex + currentChar);
			char[] chars = encodedSubstring.toCharArray();
			int i = 0;
			do {
				// Each char is XORed with the current key combined with one of seven constants
				// chosen by the char's position modulo 7; positions 0 and 6 share the same
				// constant.
				chars[i] = (char) (chars[i] ^ (key ^ (i % 7 == 0 ? 88
						: i % 7 == 1 ? 30
								: i % 7 == 2 ? 6
										: i % 7 == 3 ? 98
												: i % 7 == 4 ? 19 : i % 7 == 5 ? 73 : 88)));
				i++;
			} while (i < chars.length);
			// Interning lets equal table strings share one instance.
			stringTable2[stringTableLength++] = new String(chars).intern();
			currentIndex += currentChar;
			// While input remains, the next length char is read and the loop continues at the
			// following position.
			if (currentIndex < encodedLength) {
				currentChar = encodedValue.charAt(currentIndex);
				continue;
			}
			// The loop ends after the second block has been used up.
			if (secondPart) {
				break;
			}
			// the second block is decoded with a different key
			secondPart = true;
			encodedValue = "";
			encodedLength = encodedValue.length();
			currentChar = '4';
			currentIndex = -1;
			key = 109;
		}
		// The table is published only once it is complete, and the two constants that depend on it
		// are assigned after that.
		stringTable = stringTable2;
		ICON_BASE = stringTable[11];
		FONT_NAME = stringTable[19];
	}
}
