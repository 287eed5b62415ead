/*
 * Modal Swing dialog that creates, updates, validates or removes a document tied to a container
 * inside a project. The constructors resolve the document: either looked up from the container's
 * FILE path, or passed in directly. The private constructor sets modality, preferences and the
 * Escape binding, then buildUi lays out the widgets and refreshFields fills them. Submitting runs
 * save: find or create the document, stamp it, check it may proceed, build a status, run the
 * export task, apply the result, and close. showAndGetResult blocks until the dialog closes and
 * returns the result that save, cancel or removal left behind.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable2;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/**
 * The KeyHandler part does nothing but answer true from handleKey; the dialog's real work happens
 * in the button listeners wired in buildUi.
 */
public class PathDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 1L;
	@NotNull
	private final Settings project;
	@Nullable2
	private DocumentHandle document;
	/**
	 * Escape goes through cancel, which asks for confirmation only when modified is true;
	 * otherwise it closes straight away.
	 */
	ActionListener escapeListener = e -> {
		cancel();
	};

	private boolean modified = false;
	private JButton submitButton;
	private JTextField pathField;
	private JTextField nameField;
	@NotNull
	private final Container2 container;
	private JTextField statusField;
	private JTextField ownerField;

	@NotNull
	private ExportResult result = new ExportResult();
	private JTextArea commentArea;
	/**
	 * Set in refreshFields to the container file's base name when no document was found; a
	 * non-empty value turns on the checks in canProceed.
	 */
	private String baseName = "";
	private JButton removeButton;
	private JButton saveButton;
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private DialogMode mode = DialogMode.DEFAULT;
	private Preferences provider;
	private DocumentListener notifier;

	/**
	 * Mirrors the propagation radio buttons and feeds the export flag, buildStatus, canProceed and
	 * whether the remove button is enabled.
	 */
	private boolean pending;
	/**
	 * View-only mode is the validation flow: the submit button gets a different label and icon, a
	 * comment Save button replaces Remove, and pending propagation is forced.
	 */
	private boolean viewOnly = false;

	public PathDialog(@Nullable2 Window window, @NotNull Settings settings,
			@NotNull Container2 container) {
		// Delegates with viewOnly false. The document lookup needs the container field assigned by
		// the private constructor, and buildUi must come after it because refreshFields reads the
		// document.
		this(window, settings, false, container);
		document = loadDocument(this.container);
		buildUi(window);
	}

	/**
	 * Returns null for a null container or a container without a FILE value; otherwise it asks the
	 * controller's document registry for that path, which may also yield null.
	 */
	protected static DocumentHandle loadDocument(Container2 container) {
		if (container == null)
			return null;

		var path = container.get(Keys.FILE);
		DocumentHandle x = null;
		if (path != null) {
			Path fullName = Paths.get(path.toString());
			x = Controller.getInstance().getDocuments().find(fullName);
		}
		return x;
	}

	public PathDialog(@Nullable2 Window window, @NotNull Settings paths,
			@NotNull DocumentHandle document, boolean viewOnly) {
		// Calls getContainer on the given document before anything else, so the document must not
		// be null here.
		this(window, paths, viewOnly, document.getContainer(true));
		this.document = document;
		buildUi(window);
	}

	/**
	 * Shared setup only; it builds no widgets, so each public constructor must assign the document
	 * and then call buildUi itself.
	 */
	private PathDialog(@Nullable2 Window window, @NotNull Settings paths,
			boolean viewOnly, @NotNull Container2 container) {
		super(window, Dialog.ModalityType.APPLICATION_MODAL);
		this.container = Objects.requireNonNull(container);
		this.project = Objects.requireNonNull(paths);
		this.setIconImage(Toolkit.getDefaultToolkit()
				.getImage(PathDialog.class.getResource(strings[27])));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.provider = Controller.getInstance().getPreferences();
		this.mode = provider.getDialogMode();
		this.notifier = provider.getDocumentListener();
		this.viewOnly = viewOnly;
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0);
		rootPane.registerKeyboardAction(escapeListener, escapeKeyStroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		this.addWindowListener(new WindowCloser(this));
	}

	/**
	 * Order matters: the radio buttons exist before the mode switch, the view-only override runs
	 * after the switch, the remove button is disabled only after pending is settled, and
	 * refreshFields runs last because it writes into every field. Any exception is logged and
	 * swallowed, which can leave the dialog partly built.
	 */
	public void buildUi(Window mw) {
		try {
			setBounds(100, 100, 550, 400);
			LayoutBuilder layout = new LayoutBuilder(strings[42], strings[72],
					strings[4]);
			getContentPane().setLayout(layout.build());
			final JPanel interactivePanel = new JPanel();
			interactivePanel.setFocusTraversalKeysEnabled(false);
			interactivePanel
					.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			getContentPane().add(interactivePanel, strings[59]);
			interactivePanel.setLayout(new MigLayout("", strings[32], strings[81]));
			JLabel lblPropagate = new JLabel(Messages.get(strings[20]));
			interactivePanel.add(lblPropagate, strings[75]);
			final JRadioButton rdbtnPendingPropagation = new JRadioButton(Messages.get(strings[88]));
			JRadioButton rdbtnDirectPropagation = new JRadioButton(Messages.get(strings[66]));
			pathField = new JTextField();
			pathField.setEnabled(false);
			pathField.setEditable(false);
			// Copies the selected radio button into pending; the path field stays disabled in both
			// cases.
			ActionListener listener = e -> {
				if (rdbtnPendingPropagation.isSelected()) {
					pending = true;
					pathField.setEnabled(false);
				}
				if (rdbtnDirectPropagation.isSelected()) {
					pending = false;
					pathField.setEnabled(false);
				}
			};
			buttonGroup.add(rdbtnPendingPropagation);
			interactivePanel.add(rdbtnPendingPropagation, strings[46]);
			rdbtnPendingPropagation.addActionListener(listener);
			// Direct propagation starts selected, so pending stays false unless the mode switch or
			// view-only mode says otherwise.
			rdbtnDirectPropagation.setSelected(true);
			buttonGroup.add(rdbtnDirectPropagation);
			interactivePanel.add(rdbtnDirectPropagation, strings[5]);
			rdbtnDirectPropagation.addActionListener(listener);

			// setSelected fires no action listener, so each branch sets pending explicitly.
			// DEFAULT allows only direct propagation. MANDATORYVALIDATION selects pending and
			// locks out direct. VALIDATION enables both buttons unless the container's status text
			// already names a pending, refused or validated state.
			switch (mode) {
			case DEFAULT: {
				if(!rdbtnDirectPropagation.isSelected()) {
					rdbtnDirectPropagation.setSelected(true);
				}
				rdbtnDirectPropagation.setEnabled(true);
				rdbtnPendingPropagation.setEnabled(false);
				pending = false;
				break;
			}
				
			case MANDATORYVALIDATION: {
				if(!rdbtnPendingPropagation.isSelected()) {
					rdbtnPendingPropagation.setSelected(true);
				}
				rdbtnDirectPropagation.setEnabled(false);
				pending = true;
				break;
			}
			case VALIDATION:
				rdbtnDirectPropagation.setEnabled(true);
				rdbtnPendingPropagation.setEnabled(true);
				pending = false;
				if (hasPendingStatus(container)) {
					rdbtnDirectPropagation.setEnabled(false);
					rdbtnDirectPropagation.setSelected(false);
					// doClick, unlike setSelected, fires the listener, and that is what sets
					// pending to true here.
					rdbtnPendingPropagation.doClick();
				}
				break;
			default:
				if (Log.logger != null)
					Log.logger.error(strings[30]);
				break;

			}
			// View-only mode forces pending in every mode by clicking the button, then hides both
			// choices.
			if(viewOnly) {
				rdbtnPendingPropagation.doClick();
				rdbtnPendingPropagation.setVisible(false);
				rdbtnDirectPropagation.setVisible(false);
				lblPropagate.setText(strings[74]);
			}
			
			JPanel panel_1 = new JPanel();
			getContentPane().add(panel_1, strings[65]);
			panel_1.setLayout(new MigLayout("", strings[54], strings[95]));
			JLabel icon = new JLabel("");
			icon.setIcon(IconLoader.load(strings[55], strings[22], 18));
			panel_1.add(icon, strings[90]);
			panel_1.add(pathField, strings[85]);
			JPanel panel_2 = new JPanel();
			getContentPane().add(panel_2, strings[13]);
			panel_2.setLayout(new MigLayout("", strings[92], strings[52]));
			JLabel lblName = new JLabel(Messages.get(strings[18]));
			panel_2.add(lblName, strings[2]);
	
			nameField = new JTextField();
			panel_2.add(nameField, strings[62]);
				
			JLabel lastDate = new JLabel(Messages.get(strings[19]));
			panel_2.add(lastDate, strings[57]);
	
			JLabel ownerLabel = new JLabel(Messages.get(strings[80]));
			panel_2.add(ownerLabel, strings[76]);
			ownerField = new JTextField();
			ownerField.setEditable(false);
			panel_2.add(ownerField, strings[37]);
	
			statusField = new JTextField();
			panel_2.add(statusField, strings[87]);
	
			JPanel panel_3 = new JPanel();
			panel_3.setBorder(new TitledBorder(null, Messages.get(strings[68]),
					TitledBorder.LEADING, TitledBorder.TOP, null, null));
			getContentPane().add(panel_3, strings[89]);
			panel_3.setLayout(new MigLayout(strings[53], strings[26], strings[26]));
			this.commentArea = new JTextArea();
			
			 PanelUtil.onTextChange(commentArea, e -> {
				 updateSaveButton();
			 });
			
			panel_3.add(commentArea, strings[85]);
			JPanel checkpanel = new JPanel();
			getContentPane().add(checkpanel, strings[8]);
			checkpanel.setLayout(new MigLayout("", strings[41], strings[9]));
			JCheckBox chckbxMarkEmailAttachment = new JCheckBox(Messages.get(strings[43]));
			chckbxMarkEmailAttachment.setEnabled(false);
			checkpanel.add(chckbxMarkEmailAttachment, strings[2]);
			JPanel panel = new JPanel();
			getContentPane().add(panel, strings[28]);			
			panel.setLayout(new MigLayout(strings[0], strings[3], strings[26]));
			if(!viewOnly)
			{
				submitButton = new JButton(Messages.get(strings[48]));
				submitButton.setIcon(IconLoader.load(strings[15], strings[44], 16));
			} else {
				submitButton = new JButton(Messages.get(strings[82]));
				submitButton.setIcon(IconLoader.load(strings[79], strings[33], 16));
			}
			submitButton.setToolTipText(strings[60]);
			submitButton.setActionCommand(strings[10]);
			// initial state
			submitButton.setEnabled(true);
			// Only an empty name is refused; a name of blank spaces passes isEmpty and reaches
			// save.
			submitButton.addActionListener(event -> {
				if (!nameField.getText().isEmpty()) {
					save();
				} else {
					JOptionPane.showMessageDialog(PathDialog.this,
							strings[25],
							strings[23],
							JOptionPane.ERROR_MESSAGE);
				}
			});
			panel.add(submitButton, strings[94]);
			JButton button = new JButton(Messages.get(strings[39]));
			button.setIcon(IconLoader.load(strings[15], strings[58], 16));
			button.setActionCommand(strings[49]);
			button.addActionListener(event -> cancel());
			button.setToolTipText(strings[86]);
			panel.add(button, strings[85]);
			
			// Exactly one of removeButton and saveButton is created, so the other stays null;
			// updateSaveButton and the pending check below test for that.
			if(!viewOnly)
			{
				removeButton = new JButton(Messages.get(strings[21]));
				removeButton.setIcon(IconLoader.load(strings[15], strings[14], 24));
				removeButton.setRolloverIcon(IconLoader.load(strings[15], strings[16], 24));
				removeButton
						.setActionCommand(strings[91]);
				removeButton.addActionListener(event -> removeDocument());
				panel.add(removeButton, strings[56]);
			} 
			else 
			{
				saveButton = new JButton(Messages.get(strings[64]));
				// The comment area is still empty at this point, so the button starts disabled;
				// updateSaveButton re-evaluates it on each text change.
				saveButton.setEnabled(!commentArea.getText().isEmpty());
				saveButton.setIcon(IconLoader.load(strings[1], strings[36], 24));
				saveButton.setRolloverIcon(IconLoader.load(strings[1], strings[47], 24));
				saveButton.setActionCommand(strings[31]);
				// Stores only the comment, notifies the listener, updates the registry and closes.
				// No export runs, and result keeps its default.
				saveButton.addActionListener(event -> {
					if (document != null) {
						document.setComment(commentArea.getText());
						if (notifier != null)
							notifier.commentSaved(document);
						Controller.getInstance().getDocuments().update(document);
						close();
					} else {
						if (Log.logger != null)
							Log.logger.error(strings[61]);
					}
				});
				panel.add(saveButton, strings[40]);
			}
			
			// While pending, removal is disabled; refreshFields may still change the button's
			// visibility.
			if(removeButton!=null) {
				if(pending)
				{
					removeButton.setEnabled(false);
				}
			}
			setLocationRelativeTo(mw);
			refreshFields();
		} catch (Exception e1) {
			Log.logger.error(Log.stackTrace(e1));
		}
	}
	
	/**
	 * Does nothing outside view-only mode, where saveButton is null.
	 */
	private void updateSaveButton() {
		if(saveButton!=null)
			saveButton.setEnabled(!commentArea.getText().isEmpty());		
	}

	/**
	 * With a document, the status comes from the document and the name from its file name. Without
	 * one, the status is the default name and the name is the owner plus a tail, with the project
	 * name appended when it differs. If the container still has a FILE value, the name becomes its
	 * base name: for example "/out/report.pdf" gives "report". Exceptions are logged only.
	 */
	private void refreshFields() {
		try {
			modified = false;
			if (removeButton != null) {
				// Hidden by default; only the branches below make it visible again.
				removeButton.setVisible(false);
			}
			String visu;
			Path projectName = this.project.getProjectPath();
			
			String nom;
			String owner = this.container.getOwner();
			if (document != null) {
				setTitle(Messages.get(strings[93]));
				visu = document.getStatus();
				nom = FileUtil.toDisplayName(document.getPath().getFileName().toString());
				if (removeButton != null) {
					if (container.isRemovable()) {
						removeButton.setVisible(true);
					}
				}

			} else {
				setTitle(Messages.get(strings[29]));
				visu = defaultName();
				String projectName2 = this.project.getProjectName();
				String projecttail = strings[7] + visu;
				if (!visu.equals(projectName2)) {
					projecttail = projecttail + strings[77] + projectName2
							+ "";
				}
				nom = container.getOwner();
				nom = nom + projecttail;

				// A FILE value on the container with no registered document means an existing
				// file: name and status are taken from the container instead.
				String owNer = this.container.getString(Keys.FILE);

				if (!CollectionUtils.isEmpty(owNer)) {
					baseName = FilenameUtils
							.getBaseName(owNer);
					nom = baseName;
					if(!viewOnly)
						visu = this.container.getString(Keys.STATUS);
					if (removeButton != null) {
						removeButton.setVisible(true);
					}
					submitButton.setText(Messages.get(strings[51]));
				}
			}
			ownerField.setText(owner);
			ownerField.setToolTipText(strings[34]);
			statusField.setText(visu);
			statusField.setToolTipText(strings[67]);
			nameField.setText(nom);
			nameField.setToolTipText(strings[84]);
			commentArea.setText(this.document != null ? this.document.getComment() : "");
			commentArea.setToolTipText(strings[69]);
			pathField.setText(projectName.toString());
			pathField.setToolTipText(strings[6]);
		} catch (final Exception e) {
			Log.logger.error(strings[45] + Log.stackTrace(e));
		}
	}

	/**
	 * Uses the project display name and falls back to the project name when the display name is
	 * empty.
	 */
	private String defaultName() {
		String nom = this.project.getDisplayName();
		if (CollectionUtils.isEmpty(nom)) {
			nom = this.project.getProjectName();
		}
		return nom;
	}

	/**
	 * The document is looked up by the project path resolved with a file name derived from the
	 * typed name; a miss creates one, so the document is non-null from here on. Stamping happens
	 * before canProceed, so an aborted save still leaves the date and comment written to the
	 * document.
	 */
	public void save() {

		final Path pathToUse = this.project.getProjectPath();
		final String nametoUse = nameField.getText();
		document = Controller.getInstance().getDocuments().find(pathToUse
				.resolve(ExportUtil.frequencyMeasure.toFileName(nametoUse, true)));

		if (document == null) {
			createDocument(pathToUse, nametoUse);
		}
		
		stampDocument();
		if(!canProceed())
			return;
		
		final String status = buildStatus();
		final String presumeStatus = statusField.getText();
		String pieceComm = "";
		final String doccom = commentArea.getText();

		// True for pending propagation and for view-only mode; it is handed to the export task as
		// a flag.
		boolean property = pending || viewOnly;

		final ExportResult exportResult = 
				ExportHelper.runExportTask(this,container, project,
				nametoUse, pathToUse, presumeStatus, pieceComm, doccom,
				document, property, status);
		applyResult(exportResult);
		// Runs even when applyResult reported an error, so the dialog closes on every path that
		// reaches the export.
		close();
	}

	public void close() {
		setVisible(false);
		dispose();
	}

	/**
	 * Builds a new handle at the name plus a fixed suffix under the given path, in the container's
	 * current project. The current user is recorded as both author and editor, and view-only mode
	 * marks the change as pending.
	 */
	public void createDocument(Path pathToUse, String nametoUse) {
		Context context = this.container.getContext().getCurrentProject();
		document = DocumentHandle.create(
				pathToUse
						.resolve(nametoUse + strings[17]),
				TagKind.Subscriptions, context);
		if (viewOnly) {
			document.setChangeType(ChangeType2.PENDING, true);
		}
		document.setName(nametoUse);
		document.setDate(this.container.getDate());
		document.setAuthor(AppPaths.current().getName());
		document.setEditor(AppPaths.current().getName());
		document.setKindId(project.getKindId());
		document.setDefaults(Defaults4.current());
	}

	/**
	 * Sets the container date to now first, so that the document copies the same timestamp. It
	 * requires a non-null document, which save guarantees.
	 */
	private void stampDocument() {
		container.setDate(new Date(), false);
		document.setDate(container.getDate());
		document.setComment(commentArea.getText());
		document.setState(ItemState.UP_TO_DATE);
	}

	/**
	 * Removes the current document and reports whether the removal succeeded; with no document it
	 * returns false and does nothing.
	 */
	public boolean hasDocument() {
		if (document != null) {
			return document.remove();
		}
		return false;
	}

	/**
	 * Checks run only when baseName is set. With no listener, the current document is removed and
	 * the save goes on. With a listener and pending propagation, a source whose kind is the
	 * validation process blocks the save: submit is disabled, an error is shown, and false is
	 * returned.
	 */
	private boolean canProceed() {
		if (!baseName.isEmpty()) { 
			if (notifier == null) {
				hasDocument();
				return true;
			}
			if (pending) {
				if (this.container.getSource().getKindId() == TagKind.ValidationProcess.getCode()) {
					submitButton.setEnabled(false); 
					JOptionPane.showMessageDialog(PathDialog.this, strings[70], strings[24],
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The view-only branch runs after the pending branch and overwrites its value; because
	 * view-only mode also forces pending, that branch decides the status there. It also pushes the
	 * document to the registry.
	 */
	private String buildStatus() {
		String status = "";
		if (pending) {
			status = strings[11] + DocumentStatus.Pending;
		}
		if (viewOnly) {
			status = strings[96] + DocumentStatus.Validated + strings[73]
					+ strings[12]
					+ document.getReference();
			Controller.getInstance().getDocuments().update(document);
		}
		return status;
	}

	/**
	 * On FILEOK the result is kept and the document is registered, and the listener hears of it
	 * only in view-only mode. Any other state sets a message on the result's notice and shows an
	 * error, leaving the dialog's result unchanged.
	 */
	private void applyResult(@NotNull ExportResult res)  {
		if (res.getState() == DocumentState.FILEOK) {
			result = res;
			Controller.getInstance().getDocuments().register(document);
			if (!viewOnly || notifier == null)
				return;
			notifier.documentSaved(document);
			return;
		}
		Notice notice = res.getNotice();
		notice.setMessage(Messages.get(strings[83]));
		JOptionPane.showMessageDialog(PathDialog.this,
				Messages.get(strings[71]),
				Messages.get(strings[63]), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * JOptionPane.OK_OPTION and YES_OPTION share the value 0, so pressing OK in the OK/Cancel
	 * dialog passes the YES_OPTION test.
	 */
	final void cancel() {
		int confirmation = JOptionPane.YES_OPTION;
		if (modified) {
			final String message = strings[35];

			confirmation = JOptionPane.showConfirmDialog(
					PathDialog.this, Messages.get(message),
					Messages.get(""),
					JOptionPane.OK_CANCEL_OPTION);
		}
		if (confirmation == JOptionPane.YES_OPTION) {
			result.setState(DocumentState.CANCELED);
			close();
		}
	}

	/**
	 * Asks for confirmation, then removes the document.
	 */
	private RemoveResult removeDocument() {

		// Same OK/YES equivalence as in cancel: only OK proceeds, and anything else returns SKIP
		// with the dialog still open.
		final int confirmation = JOptionPane.showConfirmDialog(
				PathDialog.this,
				Messages.get(strings[50]),
				Messages.get(strings[97]),
				JOptionPane.OK_CANCEL_OPTION);

		if (confirmation != JOptionPane.YES_OPTION) {
			return RemoveResult.SKIP;
		}

		final boolean removed = hasDocument();
		// A failed removal shows a warning and keeps the dialog open, with the result state
		// unchanged.
		if (!removed) {
			// document n'a pas été supprimé
			JOptionPane.showMessageDialog(
					PathDialog.this,
					strings[38],
					strings[78],
					JOptionPane.WARNING_MESSAGE);
			return RemoveResult.FAIL;
		}
		result.setState(DocumentState.REMOVED);
		close();
		return RemoveResult.SUCCESS;
	}

	/**
	 * Case-insensitive match of the six state names anywhere in the status text: for example
	 * "InValidated by team" upper-cases to contain INVALIDATED and yields true. A null text yields
	 * false.
	 */
	private static boolean hasPendingStatus(Container2 container) {
		if (container.getStatusText() == null)
			return false;
		if (!container.getStatusText().toUpperCase().contains(DocumentState.INPENDING.name())
				&& !container.getStatusText().toUpperCase().contains(DocumentState.INREFUSED.name())
				&& !container.getStatusText().toUpperCase().contains(DocumentState.INVALIDATED.name())
				&& !container.getStatusText().toUpperCase().contains(DocumentState.OUTPENDING.name())
				&& !container.getStatusText().toUpperCase().contains(DocumentState.OUTREFUSED.name())
				&& !container.getStatusText().toUpperCase().contains(DocumentState.OUTVALIDATED.name())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Shows this dialog and returns its result once it is closed.
	 *
	 * @return the result of the dialog
	 */
	public ExportResult showAndGetResult() {
		// The dialog is application-modal, so setVisible blocks until close hides it, and result
		// is read only afterwards.
		setVisible(true);
		return result;
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			AppContext.getInstance().register(this);
		} else {
			AppContext.getInstance().unregister(this);
		}
		super.setVisible(visible);
	}

	@Override
	public boolean handleKey(KeyEvent opt) {
		return true;
	}

	/**
	 * Labels, layout constraints, resource names and messages used throughout the dialog, indexed
	 * by position and filled once by the static initializer below.
	 */
	private static final String[] strings;

	// decodes the dialog's string table
	static {
		final int F = 68;
		final int L = 61;

		final String[] ss = new String[98];
		int length = 0;
		String values = "";
		int valuesLength = values.length();
		int chunkLength = 5;
		int key = F;
		boolean lastBlock = false;
		int n = -1;
		// Each pass turns one chunk into the next table entry, and the character right after the
		// chunk gives the next chunk's length. A second block with its own key and first chunk
		// length follows before the loop stops.
		while (true) {
			n++;
			char[] buf = values.substring(n, n + chunkLength).toCharArray();
			int h = 0;
			do {
				buf[h] ^= key ^ (h % 7 == 0 ? 70 : h % 7 == 1 ? 123
						: h % 7 == 2 ? 19 : h % 7 == 3 ? 78
								: h % 7 == 4 ? 89 : h % 7 == 5 ? 82
										: 59);
				h++;
			} while (h < buf.length);
			ss[length++] = new String(buf).intern();
			n += chunkLength;
			if (n < valuesLength) {
				chunkLength = values.charAt(n);
				continue;
			}
			if (lastBlock) {
				break;
			}
			values = "";
			valuesLength = values.length();
			chunkLength = 18;
			key = L;
			lastBlock = true;
			n = -1;
		}
		strings = ss;
	}

	/** What a shared document's status text says it waits for. */
	private enum DocumentStatus {
		/**
		 * Appended by name through string concatenation in buildStatus, so these constant names
		 * appear literally in the status text.
		 */
		Pending, Validated
	}
}
