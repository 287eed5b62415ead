/*
 * Runs a modeless dialog that prepares one image import through an ImportSession controller, which
 * holds the name, type, transform, data folder, target list and processed scan. The constructor
 * builds the settings, notes, position, preview and button panels, then fills them from the
 * controller. Processing and importing run as CompletableFutures, and their follow-up steps are
 * sent back to the Swing event thread with invokeLater. The runState field and the controller's
 * imported flag together decide whether the start button processes the image or saves it. Saving
 * calls the controller's import, then disposes the dialog and either opens or closes any attached
 * document.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import core.Bootstrap;
import core.ScanType;

import geometry.ClickPoint;
import geometry.Transform;
import geometry.Vector3;
import geometry.Vector33;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javafx.stage.FileChooser;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/**
 * Registers itself as a key handler with AppContext only while visible (see setVisible), so
 * handleKey is called only during that time.
 */
public class ScanImportDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 2980663771578329442L;

	/**
	 * Filled once by the static block; indices into it supply labels, layout constraints, icon
	 * names and messages throughout the class.
	 */
	private static final String[] STRINGS;

	/**
	 * Built from six table entries, the first as the description and the rest as extensions;
	 * chooseFile adds it only for the STRINGS[38] type tag.
	 */
	private static final FileNameExtensionFilter imageFilter;

	static {
		String[] strings = new String[116];
		// The returned count is the next free slot, so the second block is stored right after the
		// first one.
		int count = decodeStrings(strings, 0, "", 'F', 37);
		decodeStrings(strings, count, "", '\u001c', 87);
		STRINGS = strings;
		imageFilter = new FileNameExtensionFilter(STRINGS[103], STRINGS[12], STRINGS[77], STRINGS[104],
				STRINGS[19], STRINGS[10]);
	}

	/**
	 * Decodes a block of XOR-masked strings, each followed by the length of the
	 * next one.
	 */
	private static int decodeStrings(String[] target, int index, String data, int firstLength, int seed) {
		int length = data.length();
		int chunkLength = firstLength;
		int position = -1;
		do {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				// The per-char key is seed XOR the cyclic mask, and k restarts at 0 for every
				// chunk.
				chars[k] = (char) (chars[k] ^ (seed ^ maskFor(k)));
			}
			// Interning lets equal table entries share one instance.
			target[index++] = new String(chars).intern();
			position += chunkLength;
			if (position < length) {
				chunkLength = data.charAt(position);
			}
		} while (position < length);
		return index;
	}

	/**
	 * The pattern repeats every seven positions, so index 7 gets the same mask as index 0.
	 */
	private static int maskFor(int index) {
		switch (index % 7) {
			case 0:
				return 96;
			case 1:
				return 46;
			case 2:
				return 84;
			case 3:
				return 62;
			case 4:
				return 93;
			case 5:
				return 59;
			default:
				return 36;
		}
	}

	private final JPanel contentPanel = new ContentPanel(this);

	/**
	 * Created in the constructor. Almost every read and write of import state goes through this
	 * session.
	 */
	private ImportSession controller;

	/**
	 * Size of the settings column. setImage widens the dialog by previewWidth once a preview is
	 * shown.
	 */
	private int height = 450;
	private int width = 400;
	private int previewWidth = 800;

	/**
	 * Local x, y, z. updateFields fills it from the scan transform, and updateStartEnabled fills
	 * it from the coordinate fields. getPosition wraps it for saveMatrices.
	 */
	private double[] position = { 0, 0, 0 };

	/**
	 * Passed through Derivatives.toDisplayAngle for the scale label and through
	 * Derivatives.toRotationAngle for the Z rotation in saveMatrices.
	 */
	double pi = Math.PI;

	private JButton browseButton;
	private JButton helpButton;
	private JButton startButton;
	private JButton cancelButton;
	private JComboBox<Path> pathCombo;
	private JPanel settingsPanel;
	private JPanel notesPanel;
	JPanel buttonPanel;
	private JLabel notesLabel;
	private JLabel fileLabel;
	private JLabel scaleLabel;
	JTextField pathField;
	private JTextField folderField;
	private JTextField nameField;
	private JTextField[] coordFields = new JTextField[3];
	private JTextField fileField;
	private JTextArea notesArea;
	private ImageCanvas previewPanel;
	private BufferedImage image = null;
	private File imageFile;
	protected JButton previewButton;
	private JButton resetButton;
	private JCheckBox autoCheckBox;
	/**
	 * Starts at 0. startProcessing sets it to 2 after a start or to 1 after a reset, but only if
	 * the scan ends up processed. refresh lowers 2 to 1, and the start button saves once it is 2.
	 */
	private int runState;
	private JComboBox<String> typeCombo;
	private MouseAdapter mouseHandler;
	/**
	 * Makes sure the preview canvas is added to the content pane only once.
	 */
	private boolean previewShown = false;
	/**
	 * Start folder for the choosers. chooseFile replaces it with the last accepted file.
	 */
	private File lastFolder = Paths.get(STRINGS[23]).toFile();
	private JButton viewButton;
	/**
	 * Node given to the constructor. When it is non-null the combo preselects it, and
	 * loadFromPosition never overrides the selection.
	 */
	private Context initialItem;
	/**
	 * Set from the scan in updateFields(true) or built in chooseFiles. startProcessing hands it to
	 * the controller, and computeOffset reads it.
	 */
	private Transform matrix;
	ImageNode imagePanel;
	/**
	 * Mirrors the combo selection. getSelectedItem maps it into controller.getTargetContexts(),
	 * and -1 or an out-of-range value yields no item.
	 */
	private int selectedIndex;
	private final DropTarget dropTarget = new FocusHandler(this);
	private final InputVerifier inputVerifier = new InputChecker(this);
	private JCheckBox poiCheckBox;
	/**
	 * Set only by the DocumentStatus constructor, after the delegated constructor has already
	 * shown the dialog. It stays null otherwise, and closeDocument then does nothing.
	 */
	private DocumentStatus document;

	@Override
	public boolean handleKey(KeyEvent e) {
		// Returns false while inactive so other handlers can take the key. While active, every key
		// counts as handled.
		if (!this.isActive()) {
			return false;
		}

		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			// Escape takes the same path as the cancel button.
			save(false);
		}

		return true;
	}

	public Vector33 getPosition() {
		return new Vector33(position);
	}

	/**
	 * Create the dialog.
	 */
	public ScanImportDialog(Frame parent, Transform matrix, ImageType imageType, @Nullable Context selectedNode,
			String firstPath) {

		// Modeless with an empty title, so the constructor returns right after setVisible.
		// updateTitle sets the real title.
		super(parent, "", false);

		// Uses the selected node's container when a node is given, otherwise the application's
		// active container.
		controller = ImportSession.create(
				selectedNode == null ? App.get().getActiveContainer() : selectedNode.getContainer(),
				matrix,
				imageType,
				firstPath,
				false);

		contentPanel.setPreferredSize(new Dimension(width, height));
		contentPanel.setMinimumSize(new Dimension(width, height));
		initialItem = selectedNode;
		setMinimumSize(new Dimension(width + 10, height));
		updateTitle(imageType);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, STRINGS[105]);
		contentPanel.setLayout(new MigLayout("", STRINGS[113], STRINGS[96]));

		// The build order matters. buildPreviewPanel enables previewButton from buildScalePanel,
		// and buildButtons reads autoCheckBox. updateFields runs last because it needs
		// startButton, scaleLabel and pathCombo.
		buildSettingsPanel();
		buildNotesPanel();
		buildScalePanel();

		// Created here but only added to the dialog when setImage shows the first image.
		previewPanel = new ImageCanvas(null, "", STRINGS[13], new Color(128, 128, 128));
		previewPanel.setPreferredSize(new Dimension(previewWidth, height));

		buildPreviewPanel();
		buildButtons();
		updateFields(true);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setLocationRelativeTo(getParent());
		// Showing the dialog also registers it with AppContext through the overridden setVisible.
		setVisible(true);
	}

	public ScanImportDialog(Frame parent, Transform matrix, ImageType type, String path) {
		this(parent, matrix, type, null, path);
	}

	public ScanImportDialog(Frame parent, Transform transform, DocumentStatus doc) {
		// POI imports have no selected node and take the document's path as the first path.
		this(parent, transform, ImageType.POI, null, doc.getPath());

		this.document = doc;
	}

	@NotNull
	private AppContext getSettings() {
		return AppContext.instance();
	}

	/**
	 * VIRTUAL and POI each have their own title. Every other type shares a third one.
	 */
	private void updateTitle(ImageType type) {
		String title = null;
		switch (type) {
			case VIRTUAL:
				title = STRINGS[41];
				break;
			case POI:
				title = STRINGS[62];
				break;
			default:
				title = STRINGS[108];
				break;
		}
		setTitle(Localizer.translate(title));
	}

	private void buildSettingsPanel() {
		settingsPanel = new JPanel();
		settingsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				Localizer.translate(STRINGS[40]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		contentPanel.add(settingsPanel, STRINGS[32]);
		settingsPanel.setLayout(new MigLayout("", STRINGS[86], STRINGS[39]));

		String folderLabelStr = controller.isImported() ? STRINGS[50] : Localizer.translate(STRINGS[53]);

		ImageType type = getImageType();
		// POI dialogs get no path field or browse button, so both stay null and later code checks
		// for that.
		if (type != ImageType.POI) {
			JLabel fileLabel = new JLabel(folderLabelStr);
			settingsPanel.add(fileLabel, STRINGS[54]);

			pathField = new JTextField();
			pathField.setToolTipText(Localizer.translate(STRINGS[59]));
			pathField.setDropTarget(dropTarget);
			pathField.setInputVerifier(inputVerifier);

			Font monoFont = new Font(STRINGS[106], Font.PLAIN, 11);
			pathField.setFont(monoFont);
			pathField.setColumns(10);
			// Read-only. It is filled by the browse button, a file drop or setImage, and
			// DocumentWatcher reacts to every change.
			pathField.setEditable(false);

			settingsPanel.add(pathField, STRINGS[115]);
			pathField.getDocument().addDocumentListener(new DocumentWatcher(this));

			browseButton = createBrowseButton();
			settingsPanel.add(browseButton, STRINGS[92]);
		}

		JLabel projectLabel = new JLabel(Localizer.translate(STRINGS[21]));
		settingsPanel.add(projectLabel, STRINGS[93]);

		folderField = new JTextField(controller.getDataFolder().toString());
		folderField.setToolTipText(Localizer.translate(STRINGS[17]));
		folderField.setEditable(false);

		Font monoFont = new Font(STRINGS[79], Font.PLAIN, 11);
		folderField.setFont(monoFont);
		folderField.setColumns(10);
		settingsPanel.add(folderField, STRINGS[112]);

		JLabel nameLabel = new JLabel(Localizer.translate(STRINGS[74]));
		settingsPanel.add(nameLabel, STRINGS[18]);

		nameField = new JTextField("");
		settingsPanel.add(nameField, STRINGS[87]);
		nameField.setInputVerifier(inputVerifier);
		nameField.setFont(new Font(STRINGS[79], Font.PLAIN, 11));
		nameField.setColumns(10);

		// Exactly one of poiCheckBox and typeCombo is created. The checkbox, selected by default,
		// later decides whether onFinished opens or closes the document.
		if (type == ImageType.POI) {
			poiCheckBox = new JCheckBox(Messages.get(STRINGS[55]));
			settingsPanel.add(poiCheckBox, STRINGS[42]);
			poiCheckBox.setSelected(true);
		} else {
			JLabel typeLabel = new JLabel(STRINGS[25]);
			settingsPanel.add(typeLabel, STRINGS[42]);
			typeCombo = new JComboBox<String>(ScanType.labels());
			typeCombo.setToolTipText(Localizer.translate(STRINGS[78]));
			settingsPanel.add(typeCombo, STRINGS[68]);
		}
	}

	private void buildNotesPanel() {
		notesPanel = new JPanel();
		notesPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				Localizer.translate(STRINGS[44]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		contentPanel.add(notesPanel, STRINGS[2]);
		notesPanel.setLayout(new MigLayout("", STRINGS[56], STRINGS[51]));

		notesLabel = new JLabel(Localizer.translate(STRINGS[114]));
		notesPanel.add(notesLabel, STRINGS[83]);

		notesArea = new JTextArea();
		notesPanel.add(notesArea, STRINGS[102]);

		fileLabel = new JLabel(Localizer.translate(STRINGS[65]));
		notesPanel.add(fileLabel, STRINGS[88]);

		fileField = new JTextField();
		notesPanel.add(fileField, STRINGS[28]);
		fileField.setColumns(10);

		helpButton = createFolderButton();
		notesPanel.add(helpButton, STRINGS[35]);
	}

	private void buildScalePanel() {
		// Keeps the default locale's number format but forces '.' as the decimal separator, which
		// matches the Double.toString text that updateFields writes into these fields.
		DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());

		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		format.setDecimalFormatSymbols(symbols);

		for (int i = 0; i < 3; i++) {
			coordFields[i] = new JFormattedTextField(format);
		}

		JPanel scalePanel = new JPanel();
		scalePanel.setLayout(new MigLayout("", STRINGS[81], STRINGS[90]));

		scalePanel.add(new JLabel(Localizer.translate(STRINGS[47])), STRINGS[80]);
		scalePanel.add(coordFields[0], STRINGS[46]);
		scalePanel.add(new JLabel(Localizer.translate(STRINGS[34])), STRINGS[95]);
		scalePanel.add(coordFields[1], STRINGS[75]);
		scalePanel.add(new JLabel(Localizer.translate(STRINGS[14])), STRINGS[82]);
		scalePanel.add(coordFields[2], STRINGS[9]);
		scalePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				Localizer.translate(STRINGS[48]), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		previewButton = new JButton(Localizer.translate(STRINGS[8]));
		scalePanel.add(previewButton, STRINGS[99]);
		// Despite the name, this button opens the matrix file chooser rather than a preview.
		previewButton.addActionListener((e) -> {
			chooseFiles();
		});

		// This border replaces the one set above, so only this title is shown.
		scalePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				Localizer.translate(STRINGS[109]), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		contentPanel.add(scalePanel, STRINGS[69]);
	}

	/**
	 * On approval it reads a 4x4 matrix from the chosen file and stores the product of matrix1,
	 * the read matrix and the inverse of matrix1, in that order. It then refreshes the position
	 * fields without a full reset and drops runState back to 1. A cancel or an empty path leaves
	 * everything unchanged.
	 */
	private void chooseFiles() {
		List<FileChooser.ExtensionFilter> filters = new ArrayList<>();
		filters.add(new FileChooser.ExtensionFilter(STRINGS[27], new String[] { STRINGS[15] }));

		ChooserResult2 result = ChooserDialogs.show(FileChooserMode.OPEN_MULTIPLE, null, filters);

		if (result != null && result.isApproved()) {
			Path path = result.getFile().toPath();
			if (CollectionUtils.isEmpty(path)) {
				return;
			}
			Transform previousTransform = readMatrix(path);
			Transform matrix1 = Project.createTransform(null, App.getReferenceSystem(), true);
			Transform matrix2 = Selection.invert(matrix1);

			this.matrix = Selection.multiply(new Transform[] { matrix1, previousTransform, matrix2 });

			updateFields(false);
			refresh();
		}
	}

	/**
	 * Reads at most four lines, one matrix row per line, and ignores any later lines. Only the
	 * first four parts of a row are used, and a part that fails to parse becomes NaN. A row with
	 * fewer than four parts logs its count and returns null. Any exception is logged and also
	 * returns null.
	 */
	public static Transform readMatrix(Path path) {
		try {
			String[] parts;

			Transform matrix = new Transform();

			try (BufferedReader reader = new BufferedReader(new FileReader(path.toFile()))) {
				int row = 0;
				String nextLine = null;

				while (row < 4 && (nextLine = reader.readLine()) != null) {
					parts = nextLine.split("");
					if (parts.length < 4) {
						Log.LOGGER.error(STRINGS[33] + parts.length);
						return null;
					}

					for (int j = 0; j < 4; j++) {
						matrix.setElement(row, j,
								NumberParser.parseOrDefault(parts[j], Double.valueOf(Double.NaN)).doubleValue());
					}

					row++;
				}

			}

			return matrix;
		} catch (Exception ex) {
			Log.LOGGER.error(Log.stackTrace(ex));

			return null;
		}
	}

	/**
	 * The finished flag is read once. Auto, view and preview controls are enabled only for an
	 * already imported session, while the scale labels are enabled only before import.
	 */
	private void buildPreviewPanel() {
		boolean finished = controller.isImported();
		buttonPanel = new JPanel();
		buttonPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				Localizer.translate(STRINGS[3]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		contentPanel.add(buttonPanel, STRINGS[57]);
		buttonPanel.setLayout(new MigLayout("", STRINGS[24], STRINGS[60]));

		String labelStr = finished ? "" : Localizer.translate(STRINGS[6]);

		JLabel scaleNameLabel = new JLabel(labelStr);
		scaleNameLabel.setEnabled(!finished);
		buttonPanel.add(scaleNameLabel, STRINGS[101]);

		scaleLabel = new JLabel("");
		scaleLabel.setEnabled(!finished);
		buttonPanel.add(scaleLabel, STRINGS[94]);
		// showScale returns early for VIRTUAL and POI, which leaves the label empty.
		// updateStartEnabled accepts an empty label for those types.
		showScale(Derivatives.toDisplayAngle(pi));

		JLabel autoLabel = new JLabel(Localizer.translate(STRINGS[63]));
		buttonPanel.add(autoLabel, STRINGS[67]);

		autoCheckBox = new JCheckBox(Localizer.translate(STRINGS[71]), true);
		autoCheckBox.setToolTipText(Localizer.translate(STRINGS[73]));
		autoCheckBox.setEnabled(finished);
		autoCheckBox.addActionListener((e) -> {
			this.refresh();
		});
		autoCheckBox.setSelected(true);

		buttonPanel.add(autoCheckBox, STRINGS[7]);
		viewButton = new JButton(Localizer.translate(STRINGS[22]));
		viewButton.addActionListener(e -> {
			Window ancestor = SwingUtilities.getWindowAncestor(ScanImportDialog.this);
			// A true result from the settings dialog lowers runState so the start button offers
			// processing again.
			boolean demoMode = PatchSettingsDialog.show(ancestor, DemoMode.VIRTUAL, false);
			if (demoMode) {
				this.refresh();
			}

		});

		previewButton.setEnabled(finished);
		viewButton.setEnabled(finished);
		buttonPanel.add(viewButton, STRINGS[16]);
		autoCheckBox.addActionListener(e -> {
			refresh();
		});

		// pathCombo exists only after this call. The listener is attached afterwards, so an
		// initial setSelectedIndex(0) does not reach it, and selectedIndex keeps its default of 0,
		// which matches that selection.
		this.setSelectedItem(new PathListModel(ScanImportDialog.this, controller.getTargets()));
		pathCombo.addActionListener(e -> selectedIndex = ((JComboBox<?>) e.getSource()).getSelectedIndex());
		buttonPanel.add(pathCombo, STRINGS[49]);
	}

	/**
	 * An empty model leaves nothing selected. With no initial item the first entry is chosen,
	 * otherwise selectItem looks up the initial item.
	 */
	protected void setSelectedItem(PathListModel model) {

		pathCombo = new JComboBox<Path>();
		pathCombo.setModel(model);
		pathCombo.setInputVerifier(inputVerifier);

		if (model.getSize() == 0) {
			return;
		}

		if (initialItem == null) {
			pathCombo.setSelectedIndex(0);
			return;
		}

		selectItem(initialItem);
	}

	/**
	 * finished is captured when the buttons are built. For an imported session with runState 0 or
	 * 1, Start processes with the selected type and aims for state 2. In every other case,
	 * including state 2 after a successful run, Start saves. Reset always processes with
	 * ScanType._2K and aims for state 1.
	 */
	private void buildButtons() {
		boolean finished = controller.isImported();

		JPanel buttonPane = new JPanel();
		contentPanel.add(buttonPane, STRINGS[66]);

		startButton = new JButton();
		startButton.setIcon(IconLoader.load(STRINGS[85], STRINGS[5], 12));
		updateStartButton();
		startButton.addActionListener((e) -> {
			if (!(finished && runState < 2)) {
				save(true);
				return;
			}
			startProcessing(getSelectedType(), 2);
		});
		buttonPane.add(startButton, STRINGS[93]);

		cancelButton = new JButton(Messages.get(STRINGS[84]));
		cancelButton.setIcon(IconLoader.load(STRINGS[64], STRINGS[20], 12));
		cancelButton.addActionListener((e) -> {
			save(false);
		});

		buttonPane.add(cancelButton, STRINGS[18]);

		resetButton = new JButton(Messages.get(STRINGS[91]));
		resetButton.setToolTipText(Messages.get(STRINGS[30]));
		resetButton.setIcon(IconLoader.load(STRINGS[64], STRINGS[97], 16));
		resetButton.setEnabled(finished);
		resetButton.addActionListener((e) -> {
			startProcessing(ScanType._2K, 1);
		});

		buttonPane.add(resetButton);
	}

	/**
	 * Any settings change after a finished run lowers state 2 to 1, so the next click processes
	 * again instead of saving.
	 */
	private void refresh() {
		if (runState >= 2) {
			runState = 1;
		}

		updateStartButton();
	}

	/**
	 * Shows STRINGS[72] on the save path, that is when not imported or in state 2, and STRINGS[4]
	 * for states 0 and 1. Each call also pushes the auto checkbox value to the controller.
	 */
	private void updateStartButton() {
		if (!controller.isImported() || runState == 2) {
			startButton.setText(Localizer.translate(STRINGS[72]));
		} else if (runState < 2) {
			startButton.setText(STRINGS[4]);
		}

		controller.setAutomatic(autoCheckBox.isSelected());
	}

	/**
	 * 0 means idle. Any other value blocks window closing, disables the action controls and
	 * switches the cancel label. The cancel button itself stays enabled.
	 */
	private void setBusy(int busyState) {
		setDefaultCloseOperation(busyState == 0 ? DISPOSE_ON_CLOSE : DO_NOTHING_ON_CLOSE);
		startButton.setEnabled(busyState == 0);

		if (viewButton != null) {
			viewButton.setEnabled(busyState == 0);
		}

		if (typeCombo != null) {
			typeCombo.setEnabled(busyState == 0);
		}

		autoCheckBox.setEnabled(busyState == 0);
		resetButton.setEnabled(busyState == 0);

		cancelButton.setText(Messages.get(busyState == 0 ? STRINGS[89] : STRINGS[26]));
	}

	/**
	 * Assumes the combo entries follow ScanType.values() order, since the combo is filled from
	 * ScanType.labels().
	 */
	private ScanType getSelectedType() {
		return ScanType.values()[typeCombo.getSelectedIndex()];
	}

	private void startProcessing(ScanType type, int nextRunState) {
		controller.setScanType(type);
		controller.setTransform(matrix);
		// Runs on the event thread after onProcessingDone. A null scan leaves runState and the
		// button text unchanged.
		runAsync().thenRunAsync(() -> {
			if (controller.getScan() == null) {
				return;
			}

			if (controller.getScan().isProcessed()) {
				runState = nextRunState;
			}

			updateStartButton();
		}, SwingUtilities::invokeLater);
	}

	/**
	 * Marks the dialog busy before processing starts. Both queued steps go through invokeLater, so
	 * onProcessingDone runs before the caller's follow-up.
	 */
	private CompletableFuture<Void> runAsync() {
		setBusy(1);
		return controller.process().thenRunAsync(this::onProcessingDone, SwingUtilities::invokeLater);
	}

	private void onProcessingDone() {
		setBusy(0);
		updateFields(false);
	}

	/**
	 * Takes the translation part of matrix and, when relative is set, converts it to local
	 * coordinates.
	 */
	public Vector33 computeOffset(boolean relative) {
		Vector33 pos = new Vector33();

		Selection.getTranslation(pos, matrix);

		if (relative) {
			pos = Project.toLocal(pos, null, null);
		}

		return pos;
	}

	/**
	 * With true it does a full setup: validates the name, fills the name, type and path fields,
	 * and takes matrix from the scan. With false it only refreshes position, preview and
	 * coordinate fields. The shown path is the name plus the Scan file extension, resolved against
	 * the data folder, and it appears only when imported.
	 */
	private void updateFields(boolean updateFields) {
		boolean isImported = controller.isImported();

		boolean isPOI = getImageType() == ImageType.POI;

		String name = controller.getName();

		if (updateFields) {
			validateSettings(false, name);
			final Path dataFolder = controller.getDataFolder();

			String filename = name + Scan.FILE_TYPE.getExtension();
			Path path = dataFolder.resolve(filename);

			nameField.setText(name);

			if (typeCombo != null) {
				if (isImported) {
					typeCombo.setSelectedItem(controller.getScanType().getLabel());

					// Attached on every full update, and the constructor is the only caller that
					// passes true.
					typeCombo.addActionListener(e -> refresh());
				} else {
					typeCombo.setSelectedIndex(0);
					typeCombo.setEnabled(false);
				}
			}

			if (pathField != null) {
				pathField.setText(isImported ? path.toString() : "");
			}
		}

		if (browseButton != null) {
			browseButton.setEnabled(!isImported);
		}

		Scan scan = controller.getScan();
		if (scan != null) {
			if (updateFields) {
				matrix = scan.getTransform();
			}

			Vector33 pos = new Vector33();

			// Transforming the zero vector yields the transform's translation. The local values
			// are rounded through float before being stored.
			scan.getTransform().transform(pos);
			Vector33 offset = Project.toLocal(pos, null, null);
			position[0] = (float) offset.x;
			position[1] = (float) offset.y;
			position[2] = (float) offset.z;

			BufferedImage html = scan.getImagePyramid().getLayer(ImageLayer.PREVIEW).getImage();
			if (html != null) {
				// Shown without updating the canvas, so no image node or mouse handler is
				// installed.
				setImage(html, null, false);
			}
			loadFromPosition(pos);
		}

		for (int i = 0; i < 3; i++) {
			coordFields[i].setText(Double.toString(position[i]));
			coordFields[i].setInputVerifier(inputVerifier);
			// Coordinates can be edited only for new, non-POI imports.
			coordFields[i].setEnabled(!isImported && !isPOI);
		}

		updateStartEnabled();
		pack();
	}

	/**
	 * Returns true only when there is no initial item and a node is found at the point, in which
	 * case the combo switches to that node's path.
	 */
	public boolean loadFromPosition(Vector33 relativePoint) {
		Context selectedNode = ItemFinder.find(relativePoint);

		if (initialItem == null && selectedNode != null) {
			pathCombo.setSelectedItem(selectedNode.getPath(false));
			return true;
		}

		return false;
	}

	/**
	 * Keeps the current width and uses the minimum layout height plus 35. The resize is queued on
	 * the event thread.
	 */
	final void resizeToFit() {
		LayoutManager layout = contentPanel.getLayout();
		Dimension size = layout.minimumLayoutSize(contentPanel);
		size.width = getSize().width;
		size.height += 35;
		SwingUtilities.invokeLater(() -> {
			setSize(size);
		});
	}

	/**
	 * This is also where position is refreshed from the fields, and the name is pushed to the
	 * controller on every call. Start is enabled only if all three fields are non-empty, the name
	 * is non-empty, the scale label is non-empty unless the type is VIRTUAL or POI, the path is
	 * non-empty and the combo holds a non-empty path.
	 */
	final void updateStartEnabled() {
		boolean enabled = true;

		// Set position field if it is a valid number
		for (int i = 0; i < 3; i++) {
			String fieldStr = coordFields[i].getText();
			if (fieldStr.isEmpty()) {
				// Parsing stops at the first empty field, so later coordinates keep their previous
				// values.
				enabled = false;
				break;
			}

			Number value = NumberParser.parse(fieldStr);

			position[i] = value.doubleValue();
		}

		String name = nameField.getText();

		Path path = Paths.get(pathField == null ? STRINGS[98] : pathField.getText());
		controller.setName(name);

		boolean noteValid = getImageType() == ImageType.VIRTUAL || getImageType() == ImageType.POI;

		enabled &= !name.isEmpty();
		enabled &= noteValid || !scaleLabel.getText().isEmpty();
		enabled &= !path.toString().isEmpty();
		enabled &= !CollectionUtils.isEmpty((Path) pathCombo.getSelectedItem());

		startButton.setEnabled(enabled);
	}

	/**
	 * Both chooser buttons share chooseFile. Their type tag decides the filter and what happens to
	 * the chosen file.
	 */
	private JButton createBrowseButton() {
		JButton btn = new JButton(STRINGS[107]);
		btn.setToolTipText(Localizer.translate(STRINGS[37]));
		btn.addActionListener(
				(e) -> chooseFile(e, Localizer.translate(STRINGS[110]), lastFolder, STRINGS[52]));

		return btn;
	}

	private JButton createFolderButton() {
		JButton btn = new JButton(STRINGS[70]);
		btn.setToolTipText(Localizer.translate(STRINGS[29]));
		btn.addActionListener((e) -> chooseFile(e, Localizer.translate(STRINGS[45]), lastFolder, STRINGS[58]));

		return btn;
	}

	/**
	 * Multi-selection is on, but only getSelectedFile is used. An image rejected by acceptImage
	 * returns false and leaves lastFolder unchanged. A cancelled dialog still returns true.
	 */
	private boolean chooseFile(ActionEvent e, String title, File folder,
			String type) {
		DirectoryChooser dlg = new DirectoryChooser(folder);

		dlg.setDialogTitle(title);
		dlg.setMultiSelectionEnabled(true);
		dlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (type.equals(STRINGS[38])) {
			dlg.addChoosableFileFilter(imageFilter);
		}

		dlg.setAcceptAllFileFilterUsed(true);

		if (dlg.showDialog(this, Localizer.translate(STRINGS[11])) == JFileChooser.APPROVE_OPTION) {
			File f = dlg.getSelectedFile();
			if (type.equals(STRINGS[38])) {
				if (!acceptImage(f.toPath())) {
					return false;
				}
			} else if (type.equals(STRINGS[100])) {
				String path = f.getAbsolutePath();
				fileField.setText(path);
			}
			lastFolder = f;
		}

		return true;
	}

	/**
	 * Registration follows visibility so the dialog gets keys only while shown.
	 */
	@Override
	public void setVisible(boolean visible) {
		AppContext settings = getSettings();
		if (visible) {
			settings.register(this);
		} else {
			settings.unregister(this);
		}

		super.setVisible(visible);
	}

	/**
	 * Rejects an empty path. Images at least Settings.uhdMinWidth wide become UHD when UHD is
	 * enabled, otherwise the user sees a message and the image is rejected without changing the
	 * type. Narrower images become PANO.
	 */
	final boolean acceptImage(Path path) {
		if (CollectionUtils.isEmpty(path)) {
			return false;
		}

		BufferedImage html = Bootstrap.imageLoader.load(path).getImage();

		if (html.getWidth() >= Settings.uhdMinWidth()) {
			if (!getSettings().isUhdEnabled()) {
				JOptionPane.showMessageDialog(this,
						STRINGS[111], STRINGS[31],
						JOptionPane.INFORMATION_MESSAGE);

				return false;
			}

			controller.setImageType(ImageType.UHD);
		} else {
			controller.setImageType(ImageType.PANO);
		}

		return setImage(html, path, true);
	}

	ImageType getImageType() {
		return controller.getImageType();
	}

	/**
	 * Returns false for a null image or an unsupported one. image and imageFile are stored before
	 * the support check.
	 */
	private boolean setImage(@Nullable BufferedImage html, @Nullable Path path,
			boolean updateCanvas) {
		if (html == null) {
			return false;
		}

		if (path != null) {
			imageFile = path.toFile();
		}

		image = html;

		if (!ImportSession.isSupported(html)) {
			JOptionPane.showMessageDialog(this,
					STRINGS[0],
					STRINGS[36],
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		// The first accepted image adds the canvas and raises the minimum width to previewWidth +
		// width.
		if (!previewShown) {
			previewPanel.setSize(previewWidth, getHeight());
			setMinimumSize(new Dimension(previewWidth + width, height));
			getContentPane().add(previewPanel, STRINGS[61]);
			previewShown = true;
		}

		previewPanel.setImage(ImageIo.wrap(html));

		// A canvas update replaces the nodes with a fresh image node centred on the image, so a
		// 4000x2000 image is centred at (2000, 1000). The old mouse listener is removed before the
		// new handler is made.
		if (updateCanvas) {
			if (imagePanel != null) {
				previewPanel.clearNodes();
			}

			imagePanel = new ImageNode(html);
			imagePanel.setCenter(
					new ClickPoint(html.getWidth() / 2, html.getHeight() / 2));
			previewPanel.addNode(0, imagePanel, true);
			if (mouseHandler != null) {
				previewPanel.removeMouseListener(mouseHandler);
			}
			mouseHandler = new ImageMouseHandler(this, html);
		} else {
			imagePanel = null;
			previewPanel.clearNodes();
			mouseHandler = null;
		}

		// With a null handler this AWT call does nothing.
		previewPanel.addMouseListener(mouseHandler);

		if (!controller.isImported()) {
			Path file = path.getFileName();
			String baseName = FilenameUtils.getBaseName(file.toString());
			nameField.setText(baseName);
			// The combo index is one less than the scale level's ordinal, so ordinal 3 selects
			// entry 2.
			typeCombo.setSelectedIndex(ScaleLevel.forHeight(image.getHeight()).ordinal() - 1);
			pathField.setText(path.toString());
		}

		updateStartEnabled();
		setLocationRelativeTo(getParent());
		revalidate();
		pack();

		return true;
	}

	/**
	 * Always prints exactly two fractional digits with the default locale's symbols, so 1.5
	 * becomes 1.50 followed by the suffix. Nothing is shown for VIRTUAL or POI.
	 */
	private void showScale(double scale) {
		if (getImageType() == ImageType.VIRTUAL || getImageType() == ImageType.POI) {
			return;
		}

		DecimalFormat format = new DecimalFormat();
		format.setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(2);
		format.setDecimalSeparatorAlwaysShown(true);
		String value = format.format(scale);
		if (scaleLabel != null) {
			scaleLabel.setText(value + STRINGS[43]);
		}
	}

	/**
	 * true starts the import, marks the dialog busy and stores notes and transform. It finishes
	 * immediately if no future is returned, otherwise on the event thread. false with pending work
	 * only resets busy. Otherwise the mouse listener is removed and the dialog disposed.
	 */
	private CompletableFuture<Void> save(boolean notCancelled) {
		boolean imported = controller.getPendingCount() != 0;

		if (notCancelled) {
			Notice notification = TaskFactory.create(STRINGS[1]);

			Context parent = this.getSelectedItem();
			CompletableFuture<Void> f = controller.importImage(image, imageFile, parent, notCancelled, notification);

			setBusy(2);
			saveMatrices();
			if (f == null) {
				onFinished(notification);
				return f;
			}

			f.thenRunAsync(() -> onFinished(notification), SwingUtilities::invokeLater);
			return f;
		} else if (imported) {
			setBusy(0);
			return CompletableFuture.completedFuture(null);
		}

		if (previewPanel != null && mouseHandler != null) {
			previewPanel.removeMouseListener(mouseHandler);
		}

		dispose();
		return CompletableFuture.completedFuture(null);
	}

	/**
	 * Notes and attachment path are always stored. For a new import the transform becomes a Z
	 * rotation from pi, converted to project form, with the global form of the current position as
	 * translation.
	 */
	private void saveMatrices() {
		controller.setNotes(notesArea.getText()).setAttachmentPath(fileField.getText());

		if (controller.isImported()) {
			return;
		}

		Transform matrix = Selection.identity();
		matrix.rotZ(Derivatives.toRotationAngle(pi));

		Transform xform = MatrixUtil.toProject(matrix);

		Vector33 position = Project.toGlobal(getPosition(), null, null);

		xform.setTranslation(new Vector3(position));

		controller.setTransform(xform);
	}

	/**
	 * An item missing from the target list yields -1, which clears the combo selection.
	 */
	protected void selectItem(Context item) {
		selectedIndex = controller.getTargetContexts().indexOf(item);
		pathCombo.setSelectedIndex(selectedIndex);
	}

	protected Context getSelectedItem() {
		List<Context> itemList = controller.getTargetContexts();

		if (selectedIndex >= itemList.size() || selectedIndex == -1) {
			return null;
		}

		return itemList.get(selectedIndex);

	}

	/**
	 * Always ends the busy state and deactivates the notice. Only a SUCCESS result disposes the
	 * dialog and then opens or closes the document according to the checkbox.
	 */
	private void onFinished(@NotNull Notice notification) {
		boolean published = controller.getResult() == PublishResult.SUCCESS;

		setBusy(0);
		notification.setActive(false);

		if (!published) {
			return;
		}

		if (previewPanel != null && mouseHandler != null) {
			previewPanel.removeMouseListener(mouseHandler);
		}

		dispose();
		closeDocument(document, poiCheckBox != null && poiCheckBox.isSelected());
	}

	/**
	 * Does nothing for a null document. It opens the document when saved is true and settings
	 * exist, and closes it otherwise. It always returns true.
	 */
	private static boolean closeDocument(DocumentStatus document, boolean saved) {
		if (document == null) {
			return true;
		}

		AppContext settings = AppContext.instance();
		if (saved && settings != null) {
			settings.openDocument(document);
		} else {
			document.close(false, true);
		}
		return true;
	}

	private boolean validateSettings(boolean demoMode, String baseName) {
		if (!controller.validateName(demoMode, baseName)) {
			// A null parent centres the message on the screen rather than on this dialog.
			JOptionPane.showMessageDialog(null,
					STRINGS[76]);
			return false;
		}

		return true;

	}

	/** Takes an image file dropped on the path field. */
	private static final class FocusHandler extends DropTarget {

		private static final long serialVersionUID = 1L;

		private final ScanImportDialog host;

		FocusHandler(ScanImportDialog host) {
			this.host = host;
		}

		@Override
		public synchronized void drop(DropTargetDropEvent event) {
			try {
				event.acceptDrop(DnDConstants.ACTION_COPY);
				List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
				if (!files.isEmpty()) {
					host.acceptImage(((File) files.get(0)).toPath());
				}
				event.dropComplete(true);
			} catch (Exception ex) {
				Log.LOGGER.error(Log.stackTrace(ex));
				event.dropComplete(false);
			}
		}
	}

}
