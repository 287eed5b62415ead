package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Browser dialog.
 * 
 */
@SuppressWarnings("javadoc")
public class FileSelectionDialog extends JDialog implements MouseListener, KeyHandler {

    private static final long serialVersionUID = 1L;
    ActionListener           cancelListener = event -> {
                                                    this.cancel();
                                               };

    private final Controller controller;
    private final IconLocator settingsStore;
    private final Settings   configStore;
    private JLabel statusLabel;
    private JLabel nameLabel;
    private JLabel pathLabel;
    private JRadioButton compactRadio;
    private JRadioButton defaultRadio;
    private JRadioButton largeRadio;

    /**
     * The currently selected path.
     */
    @NotNull
    private Path selectedPath;

    private boolean confirmed;
    private SearchFieldPanel historyPanel;
    private JPanel treePanel;
    private final ButtonGroup modeGroup;
    private JTextField pathField;
    @Nullable
    private InitialItem initialItem;
    /**
     * Tree table for the workspace tree.
     */
    @Nullable
    protected TreeTable treeTable;

    public FileSelectionDialog(@Nullable Window owner,
            @NotNull Controller p,
            @NotNull Settings cs,
            @NotNull IconLocator im,
            @Nullable InitialItem item) {
        super(owner, Dialog.ModalityType.APPLICATION_MODAL);
        this.selectedPath = Defaults.DEFAULT_PATH;
        this.confirmed = false;
        this.historyPanel = null;
        this.treePanel = null;
        this.treeTable = null;
        this.modeGroup = new ButtonGroup();

        settingsStore = Objects.requireNonNull(im);
        controller = Objects.requireNonNull(p);
        configStore = Objects.requireNonNull(cs);
        initialItem = item;
    }

    public FileSelectionDialog initialize() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setIconImage(Toolkit.getDefaultToolkit().getImage(
                FileSelectionDialog.class.getResource(strings[1])));
        setTitle(Localizer.translate(strings[4]));
        addWindowListener(new WindowCloser3(this));

        final Workspace workspace = controller.getView().getWorkspace();
        final CategoryTreeModel treeModel = createTreeModel(workspace);

        // Escape cancels the dialog
        final KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        this.rootPane.registerKeyboardAction(cancelListener, escapeKeyStroke,
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        setBounds(100, 100, 700, 600);
        getContentPane().setLayout(new MigLayout(strings[68], strings[66], strings[34]));

        getContentPane().add(createPathPanel(), strings[54]);
        getContentPane().add(createContentPanel(), strings[8]);

        if (initialItem != null) {
            final CategoryNode selected = treeModel.findNode(
                    workspace.findItem(initialItem.getItemId()), null);
            treeTable.selectNode(selected);
            refreshSelection();
        }

        return this;
    }

    private JPanel createPathPanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new MigLayout(strings[68], strings[42], strings[39]));

        pathField = new JTextField();
        pathField.setEditable(false);
        panel.add(pathField, strings[40]);

        final JButton button = new JButton();
        button.setIcon(IconLoader.load(strings[52], strings[29], 24));
        button.setMaximumSize(new Dimension(30, 30));
        button.addActionListener(event -> {
            FileOpener.open(getSelectedPath());
        });
        button.setToolTipText(Messages.get(strings[53]));
        panel.add(button, strings[12]);
        return panel;
    }

    private JPanel createContentPanel() {
        final JPanel panel = new JPanel();
        panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        panel.setLayout(new MigLayout("", strings[32], strings[0]));

        panel.add(createHistoryPanel(), strings[70]);

        initTreeTable();
        panel.add(treePanel, strings[2]);

        panel.add(createInfoPanel(), strings[22]);
        panel.add(createModePanel(), strings[14]);
        return panel;
    }

    private JPanel createHistoryPanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new MigLayout(strings[68], strings[35], strings[55]));
        historyPanel = new SearchFieldPanel(controller, TreeTable.SEARCH_MODE);
        historyPanel.setTable(treeTable);
        panel.add(historyPanel, strings[48]);
        return panel;
    }

    private void initTreeTable() {
        treePanel = new JPanel();
        treePanel.setLayout(new MigLayout(strings[68], strings[44], strings[66]));
        JScrollPane scrollPane = new JScrollPane(treeTable);
        treeTable.setHorizontalScrollEnabled(true);
        treePanel.add(scrollPane, strings[54]);
        treeTable.addMouseListener(new TreeMouseAdapter(this));
    }

    private JPanel createInfoPanel() {
        final JPanel panel = new JPanel();
        panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        panel.setLayout(new MigLayout(strings[26], strings[17], strings[18]));

        nameLabel = new JLabel(strings[20]);
        nameLabel.setFont(new Font(strings[37], Font.BOLD, 11));
        panel.add(nameLabel, strings[67]);

        pathLabel = new JLabel(strings[6]);
        pathLabel.setFont(new Font(strings[21], Font.ITALIC, 10));
        panel.add(pathLabel, strings[16]);

        statusLabel = new JLabel(Messages.get(strings[47]));
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(statusLabel, strings[5]);

        panel.add(createButtonPanel(), strings[58]);

        return panel;
    }

    private JPanel createButtonPanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new MigLayout(strings[27], strings[41], strings[43]));

        final JButton cancelButton = new JButton(Messages.get(hasInitialItem() ? strings[15]
                : strings[33]));
        if (hasInitialItem()) {
            cancelButton.setIcon(IconLoader.load(strings[61], strings[59], 16));
        }

        panel.add(cancelButton, strings[62]);
        cancelButton.addActionListener(event -> {
            this.cancel();
        });
        cancelButton.setActionCommand(strings[45]);

        if (hasInitialItem()) {
            final JButton okButton = new JButton(Messages.get(strings[50]));
            okButton.setIcon(IconLoader.load(strings[52], strings[24], 16));
            panel.add(okButton, strings[64]);

            okButton.addActionListener(event -> {
                this.confirm();
            });
            okButton.setActionCommand(strings[36]);

            this.getRootPane().setDefaultButton(okButton);
        }
        return panel;
    }

    private JPanel createModePanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new MigLayout(strings[69], strings[23], strings[30]));
        panel.add(new JLabel(Localizer.translate(strings[31])), strings[28]);

        compactRadio = new JRadioButton(Localizer.translate(strings[19]));
        compactRadio.addActionListener(event -> {
            updateRowHeight();
        });
        compactRadio.setSelected(true);
        modeGroup.add(compactRadio);
        panel.add(compactRadio, strings[60]);

        defaultRadio = new JRadioButton(Localizer.translate(strings[49]));
        defaultRadio.addActionListener(event -> {
            updateRowHeight();
        });
        modeGroup.add(defaultRadio);
        panel.add(defaultRadio, strings[63]);

        largeRadio = new JRadioButton(Localizer.translate(strings[3]));
        largeRadio.addActionListener(event -> {
            updateRowHeight();
        });
        modeGroup.add(largeRadio);
        panel.add(largeRadio, strings[56]);
        return panel;
    }

    final boolean hasInitialItem() {
        return initialItem != null;
    }

    /**
     * Shows this dialog modally.
     * 
     * @return The selected result, or {@code null} if not confirmed.
     */
    @SuppressWarnings("unused")
    public final SelectionResult showAndGet() {
        try {
            try {
                // clear confirmation status
                confirmed = false;
                restoreState();
                refreshPath();

                // Determine location
                setLocationRelativeTo(getParent());
                AppContext.getInstance().addKeyHandler(this);
                treePanel.requestFocus();
                setVisible(true);
            } catch (final Exception ex) {
                Log.LOGGER.error(strings[65], ex.getMessage());
            }
            try {
                return confirmed ? getResult() : null;
            } catch (Exception ex) {
                throw toException(ex);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns whether this dialog was confirmed.
     * 
     * @return {@code true} if the dialog was confirmed;
     *         {@code false} otherwise.
     */
    public boolean isConfirmed() {
        return this.confirmed;
    }

    /**
     * Retrieves the current selection result.
     * 
     * @return The result.
     */
    public SelectionResult getResult() {
        return treeTable.getSelection();
    }

    /**
     * Retrieves the selected path.
     * 
     * @return The path; never {@code null}.
     */
    @NotNull
    protected Path getSelectedPath() {
        return Paths.get(pathField.getText());
    }

    /**
     * Sets the path text.
     * This method does a {@code null}-check on the specified text.
     * 
     * @param text The new path text.
     * @return {@code true} if the path was updated; {@code false} otherwise
     */
    private boolean setPathText(@Nullable String text) {
        if (text == null) {
            return false;
        }
        pathField.setText(text);
        return true;
    }

    /**
     * Refreshes the current selection.
     * If the path in the text field differs from the stored one and exists,
     * it is selected.
     * 
     * @return {@code true} if the path was refreshed;
     *         {@code false} otherwise.
     */
    public boolean refreshPath() {
        final Path path = getSelectedPath();
        if (path.equals(selectedPath)) {
            return true;
        }
        final File file = path.toFile();
        if (file.exists()) {
            return selectPath(file.toPath());
        }
        return false;
    }

    /**
     * Selects the specified path.
     * 
     * @param path The new selected path.
     * @return {@code true}.
     */
    public boolean selectPath(Path path) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        updatePath(path);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        return true;
    }

    /**
     * Restores the current UI state.
     */
    private void restoreState() {
        try {
            this.restoreSelection();
            updateRowHeight();
        } catch (final Exception ex) {
            Log.LOGGER.error(strings[57], ex.getMessage());
        }
    }

    @SuppressWarnings("null")
    private String getSelectedMode() {
        final boolean imperial = SettingsDialog2.isImperial();
        String result = null;
        if (compactRadio.isSelected()) {
            result = strings[11];
            if (imperial) {
                return result;
            }
        }
        if (largeRadio.isSelected()) {
            result = strings[7];
            if (imperial) {
                return result;
            }
        }
        return strings[46];
    }

    /**
     * Saves the current display mode.
     */
    private void saveMode() {
        final String mode = getSelectedMode();
        configStore.setDisplayMode(mode);
    }

    private void updateRowHeight() {
        final boolean imperial = SettingsDialog2.isImperial();
        int rowHeight = 20;
        if (compactRadio.isSelected()) {
            rowHeight = 16;
            if (imperial) {
                TreeTable t = treeTable;
                t.setRowHeight(rowHeight + (rowHeight / 2));
                return;
            }
        }
        if (largeRadio.isSelected()) {
            rowHeight = 26;
        }
        TreeTable t = treeTable;
        t.setRowHeight(rowHeight + (rowHeight / 2));
    }

    /**
     * Restores the previous path and display mode.
     */
    private void restoreSelection() {
        final boolean imperial = SettingsDialog2.isImperial();

        final Project project = AppContext2.getInstance().getCurrentProject();
        setPathText(configStore.getLastPath(project));

        final String mode = configStore.getDisplayMode();
        if (mode.equals(strings[51])) {
            compactRadio.setSelected(true);
            if (imperial) {
                return;
            }
        }
        if (mode.equals(strings[38])) {
            largeRadio.setSelected(true);
            if (imperial) {
                return;
            }
        }
        defaultRadio.setSelected(true);
    }

    @Override
    public void dispose() {
        AppContext.getInstance().removeKeyHandler(this);
        super.dispose();
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        return true;
    }

    final void confirm() {
        confirmed = true;
        final String mode = getSelectedMode();
        configStore.setDisplayMode(mode);
        final Project project = AppContext2.getInstance().getCurrentProject();
        configStore.save(project);
        dispose();
        historyPanel.saveHistory();

        refreshSelection();
    }

    public void updatePath(Path path) {
        setPathText(controller.getPathText(path));
    }

    private CategoryTreeModel createTreeModel(Workspace workspace) {
        final String categoryColumnName = strings[9];
        final List<String> columnNames = Arrays.asList(categoryColumnName);

        final boolean metricFlag = SettingsDialog2.isMetricFlag();
        final String unitLabel = strings[25];
        final List<String> unitLabels = Arrays.asList(unitLabel);

        final Group root = workspace.getRootGroup();
        final CategoryTreeModel treeModel = new CategoryTreeModel(root, columnNames, unitLabels);
        treeModel.addTreeModelListener(new TreeListener());

        final int iconSize = 32;
        final List<String> renderedColumns = new ArrayList<>();
        renderedColumns.add(strings[10]);
        final CategoryCellRenderer renderer = new CategoryCellRenderer(renderedColumns,
                strings[13], 500, iconSize);

        if (treeTable == null) {
            treeTable = new TreeTable(treeModel, renderer, iconSize + 5);
            treeTable.setSortable(true);
            treeTable.getColumnModel().getColumn(0).setPreferredWidth(200);
            treeTable.setAutoResizeMode(TreeTable.AUTO_RESIZE_OFF);
            treeTable.setRowHeight(iconSize + 5);
            workspace.attachTreeTable(treeTable);
            treeTable.setConfiguration(controller.getPreferences());
            treeTable.addMouseListener(this);
            if (!metricFlag) {
                return treeModel;
            }
        }
        treeTable.setTreeTableModel(treeModel);
        treeTable.setTreeCellRenderer(renderer);
        treeTable.getColumnModel().getColumn(0).setPreferredWidth(200);
        return treeModel;
    }

    final void cancel() {
        confirmed = false;

        saveMode();

        final Project project = AppContext2.getInstance().getCurrentProject();
        configStore.save(project);

        historyPanel.saveHistory();
        dispose();
    }

    private void refreshSelection() {
        try {
            final Project project = AppContext2.getInstance().getCurrentProject();
            final Path projectPath = configStore.getRootPath(project);

            try {
                if (PathChecks.isEmpty(selectedPath)) {
                    selectedPath = projectPath;
                }
            } catch (Exception ex) {
                throw toException(ex);
            }
            final SelectionResult result = getResult();
            final boolean visible = (result != null);

            nameLabel.setVisible(visible);
            pathLabel.setVisible(visible);
            statusLabel.setVisible(visible);

            if (visible) {
                final Path path = result.getPath();
                final String absolutePath = projectPath.resolve(path).toString();

                nameLabel.setText(result.getName());
                pathLabel.setText(path.toString());
                pathLabel.setToolTipText(absolutePath);
                statusLabel.setText("");
                statusLabel.setIcon(result.getIcon());
                statusLabel.setToolTipText(absolutePath);
                confirmed = true;
            }
        } catch (Exception ex) {
            Log.LOGGER.debug(Log.stackTrace(ex));
            confirmed = false;
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        refreshSelection();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Nothing to do
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Nothing to do
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // Nothing to do
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Nothing to do
    }

    private static final String[] strings;

    // Decodes the string table
    static {
        final String[] decoded = new String[71];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u000f';
        int position = -1;
        outer: while (true) {
            int key = 120;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                final int currentMode = mode;
                final char[] chars = chunk.toCharArray();
                final int charCount = chars.length;
                int index = 0;
                final int chunkKey = key;
                boolean checkDone = charCount > 1;
                while (true) {
                    if (checkDone) {
                        if (charCount <= index) {
                            final String value = new String(chars).intern();
                            switch (currentMode) {
                            case 0:
                                decoded[count++] = value;
                                if ((position += chunkLength) < dataLength) {
                                    chunkLength = data.charAt(position);
                                    break;
                                }
                                strings = decoded;
                                iconName = strings[52];
                                break outer;
                            default:
                                decoded[count++] = value;
                                if ((position += chunkLength) < dataLength) {
                                    chunkLength = data.charAt(position);
                                    continue outer;
                                }
                                data = "";
                                dataLength = "".length();
                                chunkLength = '\u0005';
                                position = -1;
                                break;
                            }
                            key = 57;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkDone = false;
                        continue;
                    }
                    int charKey = chunkKey;
                    char[] target = chars;
                    int charIndex = index;
                    while (true) {
                        final char original = target[charIndex];
                        final int salt;
                        switch (index % 7) {
                        case 0:
                            salt = 106;
                            break;
                        case 1:
                            salt = 114;
                            break;
                        case 2:
                            salt = 111;
                            break;
                        case 3:
                            salt = 16;
                            break;
                        case 4:
                            salt = 62;
                            break;
                        case 5:
                            salt = 2;
                            break;
                        default:
                            salt = 13;
                            break;
                        }
                        target[charIndex] = (char) (original ^ (charKey ^ salt));
                        index++;
                        if (chunkKey != 0) {
                            checkDone = true;
                            break;
                        }
                        charKey = chunkKey;
                        target = chars;
                        charIndex = chunkKey;
                    }
                }
            }
        }
    }

    private static final String iconName;

    private static Exception toException(Exception exception) {
        return exception;
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
