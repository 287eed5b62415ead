package unnamed;

import annotations.NotNull;
import annotations.Nullable2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import net.miginfocom.swing.MigLayout;

public class OptionsDialog extends JDialog implements Listener3, KeyHandler {
    private static final long serialVersionUID = 1L;
    ActionListener closeAction;
    @NotNull private final AppContext3 settingsHost;
    @NotNull private final Settings settings;
    private boolean ready;
    @Deprecated
    boolean updating;
    boolean cacheDirChanged;
    boolean sharedDirChanged;
    boolean pathChanged;
    private JButton applyButton;
    boolean dirty;
    protected static JList<?> themeList;
    protected int lastThemeIndex;
    protected ListSelectionListener themeListener;
    @NotNull private final JTabbedPane tabs;
    private JTextField profileField;
    private JTextField profilePathField;
    private JTextField infoField;
    private JTextField cacheDirField;
    private JCheckBox cacheEnabledBox;
    private JButton cacheButton;
    private JButton browseCacheButton;
    private JTextField sharedDirField;
    private JLabel statusLabel;
    private JPanel cachePanel;
    private LanguageBox languageBox;
    private String pendingPath;
    public String currentPath;
    private JCheckBox flagBox;
    private JLabel nameLabel;
    private JTextField secondaryPathField;
    private JCheckBox optionOneBox;
    private JCheckBox optionTwoBox;
    private static int selectedTab;
    private JCheckBox autoSaveBox;
    private JLabel infoLabel;
    private JTextField dirField;
    private JLabel dirIconLabel;
    private JLabel dirLabel;
    private JTextField sharedPathField;

    protected AppContext3 getSettingsHost() {
        return this.settingsHost;
    }

    private JLabel sharedIconLabel;
    private JLabel sharedLabel;
    @NotNull private final JPanel centerPanel;
    private JPanel listPanel;
    private FilePathField filePathField;
    private String savedTheme;
    @Nullable2
    private FileStore2 storageHandle;
    private JTextField extraField;
    private JLabel modeLabel;
    private JRadioButton lowRadio;
    private JRadioButton midRadio;
    private JRadioButton highRadio;
    @NotNull private List<Callable<Boolean>> validators;
    @NotNull private final Path cacheDirPath;
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] decoded = new String[180];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\b';
        int offset = -1;
        outer: while (true) {
            int key = 109;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (limit <= position) {
                            String value = new String(buffer).intern();
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    themeList = null;
                                    selectedTab = 0;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u000e';
                                    offset = -1;
                                    break;
                            }
                            key = 108;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int keyCopy = currentKey;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char original = target[targetIndex];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 70;
                                break;
                            case 1:
                                mask = 57;
                                break;
                            case 2:
                                mask = 81;
                                break;
                            case 3:
                                mask = 104;
                                break;
                            case 4:
                                mask = 87;
                                break;
                            case 5:
                                mask = 64;
                                break;
                            default:
                                mask = 69;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ (keyCopy ^ mask));
                        position++;
                        if (currentKey != 0) {
                            checkEnd = 1;
                            break;
                        }
                        keyCopy = currentKey;
                        target = buffer;
                        targetIndex = currentKey;
                    }
                }
            }
        }
    }

    public static void selectMatch(String text) {
        boolean active = SettingsDialog2.isImperial();
        try {
            int match = themeList.getNextMatch(text, 0, Position.Bias.Forward);
            try {
                if (match != -1) {
                    themeList.setSelectedIndex(match);
                    if (active) {
                        return;
                    }
                }
            }
            catch (Exception exception) {
                throw OptionsDialog.wrapException(exception);
            }
            themeList.clearSelection();
        }
        catch (Exception exception) {
            Log.logger.error(exception);
        }
    }

    public void updateValidation() {
        boolean valid = true;
        boolean suspended = SettingsDialog2.isMetricFlag();
        int hasProfile = 0;
        boolean fallThrough = suspended;
        boolean filterFound = false;
        if (this.ready) {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            this.settingsHost.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Log.trace(strings[128]);
            if (!this.updating) {
                this.updating = true;
                do {
                    if (this.profilePathField.getText().trim() == "") break;
                    EntryFilter entryFilter = AppContext2.getInstance().find(EntryFilter.class);
                    JLabel filterIcon = new JLabel();
                    JLabel filterTip = new JLabel();
                    if (entryFilter != null) {
                        filterIcon.setIcon(IconLoader.load(strings[99], strings[13], 14));
                        filterIcon.setToolTipText(Localizer.translate(strings[39]));
                        this.statusLabel.setText(String.valueOf(entryFilter.getTitle()) + strings[145] + entryFilter.getDetails());
                        this.statusLabel.setToolTipText(null);
                        this.profilePathField.setToolTipText(null);
                        filterTip.setVisible(true);
                        filterTip.setToolTipText(ColoredToolTip.buildTooltipHtml(entryFilter));
                        filterFound = true;
                        if (!fallThrough) break;
                    }
                    filterIcon.setIcon(IconLoader.load(strings[99], strings[28], 14));
                    filterIcon.setToolTipText(Localizer.translate(strings[111]));
                    this.statusLabel.setForeground(Color.RED);
                    this.statusLabel.setToolTipText(Localizer.translate(strings[61]));
                    this.profilePathField.setForeground(Color.RED);
                    this.profilePathField.setToolTipText(Localizer.translate(strings[61]));
                    filterTip.setVisible(false);
                } while (false);
                if (this.profileField.getText().trim().equals("")) {
                    hasProfile = 0;
                } else {
                    hasProfile = 1;
                }
                JLabel cacheIcon = new JLabel();
                JLabel sharedIcon = new JLabel();
                if (hasProfile != 0 && filterFound) {
                    cacheCheck: {
                        if (this.cacheEnabledBox.isSelected()) {
                            this.cacheButton.setEnabled(true);
                            this.cacheDirField.setEnabled(true);
                            this.browseCacheButton.setEnabled(true);
                            cacheIcon.setVisible(true);
                            if (FilePathField.validatePath(this.cacheDirField, cacheIcon, "", "", false, false) != null) {
                                break cacheCheck;
                            }
                            valid = false;
                            if (!fallThrough) {
                                break cacheCheck;
                            }
                        }
                        cacheIcon.setVisible(false);
                        this.cacheButton.setEnabled(false);
                        this.cacheDirField.setEnabled(false);
                        this.browseCacheButton.setEnabled(false);
                    }
                    sharedIcon.setVisible(true);
                    Boolean sharedResult = FilePathField.validatePath(this.sharedDirField, sharedIcon, "", "", false, false);
                    if (this.pathChanged && sharedResult == null) {
                        valid = false;
                    }
                }
                Boolean dirResult = FilePathField.validatePath(this.dirField, this.dirIconLabel, "", "", false, false);
                if (this.cacheDirChanged && dirResult == null) {
                    valid = false;
                }
                Boolean sharedPathResult = FilePathField.validatePath(this.sharedPathField, this.sharedIconLabel, "", "", true, false);
                if (this.sharedDirChanged && sharedPathResult == null) {
                    valid = false;
                }
                this.updating = false;
            }
            this.applyButton.setEnabled(false);
            if (this.dirty) {
                if (valid) {
                    this.applyButton.setEnabled(true);
                }
            }
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            this.settingsHost.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public void updateTabIcons() {
        selectedTab = tabs.getSelectedIndex();
        boolean active = SettingsDialog2.isImperial();
        int index = 0;
        int checkEnd;
        if (!active) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }
        while (true) {
            if (checkEnd != 0) {
                if (index >= tabs.getTabCount()) {
                    tabs.repaint();
                    return;
                }
                checkEnd = 0;
                continue;
            }
            String iconState;
            if (index != selectedTab) {
                iconState = OptionsDialog.strings[83];
                if (!active) {
                    iconState = OptionsDialog.strings[17];
                }
            } else {
                iconState = OptionsDialog.strings[17];
            }
            OptionsTab tab = OptionsTab.forIndex(index);
            if (tab != null) {
                ImageIcon imageIcon = IconLoader.load(String.valueOf(OptionsDialog.strings[172]) + iconState, tab.getIconName(), 24);
                tabs.setIconAt(index, imageIcon);
            }
            index++;
            checkEnd = 1;
        }
    }

    @NotNull
    public OptionsDialog selectTab(int index) {
        if (index > -1 && index < tabs.getTabCount()) {
            selectedTab = index;
            tabs.setSelectedIndex(selectedTab);
        }
        return this;
    }

    public OptionsDialog(Window owner, @NotNull AppContext3 settingsHost) {
        super(owner, Dialog.ModalityType.APPLICATION_MODAL);
        this.closeAction = actionEvent -> this.requestClose();
        this.ready = false;
        this.updating = false;
        this.cacheDirChanged = false;
        this.sharedDirChanged = false;
        this.pathChanged = false;
        this.dirty = false;
        this.lastThemeIndex = 0;
        this.themeListener = null;
        this.pendingPath = "";
        this.currentPath = "";
        this.savedTheme = ThemeManager.defaultTheme;
        this.validators = new ArrayList<>();
        this.addWindowListener(new OptionsWindowListener(this));
        MeasureRegistry.addObserver(new OptionsRegistryListener(this));
        this.getContentPane().setLayout(new MigLayout("", strings[29], strings[164]));
        this.centerPanel = this.createMainPanel();
        this.tabs = new JTabbedPane(1);
        this.settingsHost = Objects.requireNonNull(settingsHost, strings[84]);
        this.settings = settingsHost.getSettings();
        this.cacheDirPath = this.settings.getSharedPath();
        try {
            KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            this.getRootPane().registerKeyboardAction(this.closeAction, keyStroke, 2);
            this.setSize(650, 720);
            this.setResizable(true);
            Log.logger.debug(strings[72]);
            this.centerPanel.add(this.tabs);
            this.tabs.setFocusable(false);
            this.tabs.addChangeListener(new TabChangeListener(this));
            String fontName = strings[93];
            this.applyButton = this.createButtonBar(fontName);
            this.tabs.addTab(OptionsTab.GENERAL.getTitle(), OptionsTab.GENERAL.getIcon(), this.createGeneralTab(fontName), null);
            this.tabs.addTab(OptionsTab.SHARING.getTitle(), OptionsTab.SHARING.getIcon(), this.createSharingTab(fontName), null);
            this.tabs.addTab(OptionsTab.BINDINGS.getTitle(), OptionsTab.BINDINGS.getIcon(), this.createBindingsTab(), null);
            this.tabs.addTab(OptionsTab.INTERFACE.getTitle(), OptionsTab.INTERFACE.getIcon(), this.createInterfaceTab(fontName), null);
            this.tabs.addTab(OptionsTab.SYSTEM.getTitle(), OptionsTab.SYSTEM.getIcon(), this.createSystemTab(), null);
            this.loadSettings();
            this.populateFields();
            this.loadLanguage();
            this.ready = true;
            this.dirty = false;
            this.selectTab(selectedTab);
            this.setLocationRelativeTo(owner);
            return;
        }
        catch (Exception exception) {
            Log.logger.error(String.valueOf(Localizer.translate(strings[154])) + exception.getMessage());
            Log.logger.error(Log.stackTrace(exception));
            return;
        }
    }

    private JPanel createMainPanel() {
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout(0, 0));
        this.getContentPane().add(centerPanel, strings[49]);
        return centerPanel;
    }

    private SettingsPanel createBindingsTab() {
        SettingsPanel bindingsPanel = new SettingsPanel(this.getSettingsHost(), this::markDirty);
        this.validators.add((Callable<Boolean>) bindingsPanel::confirmAndSave);
        return bindingsPanel;
    }

    public boolean validateAll() {
        boolean active = SettingsDialog2.isImperial();
        Iterator iterator = this.validators.iterator();
        int checkNext;
        if (!active) {
            checkNext = 0;
        } else {
            checkNext = 1;
        }
        while (true) {
            if (checkNext != 0) {
                if (!iterator.hasNext()) {
                    return true;
                }
                checkNext = 0;
                continue;
            }
            Callable callable = (Callable) iterator.next();
            try {
                if (!Boolean.TRUE.equals(callable.call())) {
                    return false;
                }
            }
            catch (Exception exception) {
                Log.logger.error(Log.stackTrace(exception));
                return false;
            }
            checkNext = 1;
        }
    }

    private JPanel createGeneralTab(String fontName) {
        JPanel generalPanel = new JPanel();
        this.cachePanel = new JPanel();
        this.cachePanel.setPreferredSize(new Dimension(503, 90));
        JLabel cacheLabel = new JLabel(Localizer.translate(strings[47]));
        cacheLabel.setOpaque(true);
        cacheLabel.setFont(cacheLabel.getFont().deriveFont(3));
        generalPanel.setLayout(new MigLayout("", strings[31], strings[100]));
        LabelledBorder cacheBorder = new LabelledBorder(cacheLabel, this.cachePanel, BorderFactory.createEtchedBorder());
        this.cachePanel.setBorder(cacheBorder);
        generalPanel.add(this.cachePanel, strings[177]);
        this.cachePanel.setLayout(new MigLayout("", strings[141], strings[136]));
        JLabel infoTitleLabel = new JLabel(Localizer.translate(strings[125]));
        infoTitleLabel.setToolTipText(Localizer.translate(strings[1]));
        this.cachePanel.add(infoTitleLabel, strings[57]);
        infoTitleLabel.setFont(new Font(fontName, Font.ITALIC, 11));
        this.infoField = new JTextField();
        this.cachePanel.add(this.infoField, strings[78]);
        this.infoField.setEnabled(false);
        this.infoField.setEditable(false);
        this.infoField.setToolTipText(Localizer.translate(strings[126]));
        this.infoField.setFont(new Font(fontName, Font.PLAIN, 11));
        this.infoField.setColumns(10);
        this.infoField.setBorder(BorderFactory.createCompoundBorder(this.infoField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        this.cacheEnabledBox = new JCheckBox(Localizer.translate(strings[166]));
        this.cacheEnabledBox.setEnabled(false);
        this.cachePanel.add(this.cacheEnabledBox, strings[150]);
        this.cacheEnabledBox.addActionListener(actionEvent -> {
            if (!this.updating) {
                this.dirty = true;
                this.updateValidation();
            }
        });
        String enabledHint = Localizer.translate(strings[123]);
        this.cacheEnabledBox.setToolTipText(String.valueOf(strings[56]) + enabledHint + strings[66]);
        this.cacheEnabledBox.setFont(new Font(fontName, Font.PLAIN, 11));
        this.cacheDirField = new JTextField();
        this.cacheDirField.setToolTipText(Localizer.translate(strings[32]));
        this.cacheDirField.addKeyListener(new CacheDirKeyListener(this));
        this.cachePanel.add(this.cacheDirField, strings[81]);
        this.cacheDirField.setEnabled(false);
        this.cacheDirField.setFont(new Font(fontName, Font.PLAIN, 11));
        this.cacheDirField.setColumns(10);
        this.cacheDirField.setBorder(BorderFactory.createCompoundBorder(this.cacheDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        this.browseCacheButton = new JButton("");
        this.browseCacheButton.setIcon(IconLoader.load(strings[99], strings[4], 24));
        this.cachePanel.add(this.browseCacheButton, strings[151]);
        this.browseCacheButton.addActionListener(actionEvent -> {
            File selectedFile = new File(this.cacheDirField.getText());
            DirectoryChooser directoryChooser = new DirectoryChooser();
            directoryChooser.setFileSelectionMode(DirectoryChooser.FILES_AND_DIRECTORIES);
            directoryChooser.setCurrentDirectory(selectedFile.getAbsoluteFile());
            directoryChooser.setSelectedFile(selectedFile.getAbsoluteFile());
            directoryChooser.setDialogTitle(Localizer.translate(strings[157]));
            directoryChooser.setApproveButtonText(Localizer.translate(strings[130]));
            int result = directoryChooser.showOpenDialog(this);
            this.requestFocus();
            switch (result) {
                case 0: {
                    if (directoryChooser.getSelectedFile() == null) break;
                    selectedFile = directoryChooser.getSelectedFile().exists() ? directoryChooser.getSelectedFile() : new File(directoryChooser.getSelectedFile().getParent());
                    this.dirty = true;
                    this.cacheDirField.setText(selectedFile.getAbsolutePath());
                    this.cacheDirField.setToolTipText(this.cacheDirField.getText());
                    break;
                }
            }
            directoryChooser.removeAll();
            directoryChooser = null;
        });
        this.browseCacheButton.setEnabled(false);
        this.sharedDirField = new JTextField();
        this.sharedDirField.addKeyListener(new SharedDirKeyListener(this));
        JLabel sharedDirLabel = new JLabel(Localizer.translate(strings[122]));
        this.cachePanel.add(sharedDirLabel, strings[41]);
        sharedDirLabel.setToolTipText(null);
        sharedDirLabel.setFont(new Font(fontName, Font.ITALIC, 11));
        this.cachePanel.add(this.sharedDirField, strings[59]);
        this.sharedDirField.setToolTipText(Localizer.translate(strings[52]));
        this.sharedDirField.setFont(new Font(fontName, Font.PLAIN, 11));
        this.sharedDirField.setColumns(10);
        this.sharedDirField.setBorder(BorderFactory.createCompoundBorder(this.sharedDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        JLabel cacheHintIcon = new JLabel("");
        cacheHintIcon.setIcon(IconLoader.load(strings[99], strings[79], 14));
        cacheHintIcon.setHorizontalAlignment(SwingConstants.CENTER);
        cacheHintIcon.setFont(new Font(fontName, Font.PLAIN, 11));
        this.cachePanel.add(cacheHintIcon, strings[71]);
        JLabel cacheDirIcon = new JLabel("");
        cacheDirIcon.setIcon(IconLoader.load(strings[99], strings[13], 14));
        cacheDirIcon.setHorizontalAlignment(SwingConstants.CENTER);
        cacheDirIcon.setFont(new Font(fontName, Font.PLAIN, 11));
        this.cachePanel.add(cacheDirIcon, strings[134]);
        JLabel sharedDirIcon = new JLabel("");
        sharedDirIcon.setIcon(IconLoader.load(strings[99], strings[13], 14));
        sharedDirIcon.setHorizontalAlignment(SwingConstants.CENTER);
        sharedDirIcon.setFont(new Font(fontName, Font.PLAIN, 11));
        this.cachePanel.add(sharedDirIcon, strings[89]);
        JButton sharedBrowseButton = new JButton();
        sharedBrowseButton.setIcon(IconLoader.load(strings[99], strings[170], 24));
        sharedBrowseButton.setMaximumSize(new Dimension(30, 30));
        sharedBrowseButton.setEnabled(!this.settings.isSharedDirLocked());
        this.cachePanel.add(sharedBrowseButton, strings[22]);
        this.cacheButton = new JButton(Localizer.translate(strings[36]));
        this.cachePanel.add(this.cacheButton, strings[37]);
        this.cacheButton.setEnabled(false);
        sharedBrowseButton.addActionListener(actionEvent -> {
            File selectedFile = new File(this.sharedDirField.getText());
            DirectoryChooser directoryChooser = new DirectoryChooser();
            directoryChooser.setFileSelectionMode(DirectoryChooser.FILES_AND_DIRECTORIES);
            directoryChooser.setCurrentDirectory(selectedFile.getAbsoluteFile());
            directoryChooser.setSelectedFile(selectedFile.getAbsoluteFile());
            directoryChooser.setDialogTitle(Localizer.translate(strings[106]));
            directoryChooser.setApproveButtonText(Localizer.translate(strings[133]));
            int result = directoryChooser.showOpenDialog(this);
            this.requestFocus();
            switch (result) {
                case 0: {
                    if (directoryChooser.getSelectedFile() == null) break;
                    selectedFile = directoryChooser.getSelectedFile().exists() ? directoryChooser.getSelectedFile() : new File(directoryChooser.getSelectedFile().getParent());
                    this.dirty = true;
                    this.pathChanged = true;
                    this.sharedDirField.setText(selectedFile.getAbsolutePath());
                    this.sharedDirField.setToolTipText(this.sharedDirField.getText());
                    break;
                }
            }
            directoryChooser.removeAll();
            directoryChooser = null;
        });
        JPanel filterPanel = new JPanel();
        filterPanel.setBorder(new EtchedBorder(1, null, null));
        generalPanel.add(filterPanel, strings[149]);
        filterPanel.setLayout(new MigLayout("", strings[110], strings[135]));
        JLabel filterIcon = new JLabel("");
        filterPanel.add(filterIcon, strings[146]);
        filterIcon.setIcon(IconLoader.load(strings[99], strings[69], 24));
        filterIcon.setHorizontalAlignment(SwingConstants.CENTER);
        filterIcon.setFont(new Font(fontName, Font.PLAIN, 11));
        this.statusLabel = new JLabel(strings[115]);
        filterPanel.add(this.statusLabel, strings[140]);
        this.statusLabel.setFont(new Font(fontName, Font.BOLD, 11));
        JLabel filterStateIcon = new JLabel("");
        filterPanel.add(filterStateIcon, strings[112]);
        filterStateIcon.setIcon(IconLoader.load(strings[99], strings[13], 14));
        filterStateIcon.setHorizontalAlignment(SwingConstants.CENTER);
        filterStateIcon.setFont(new Font(fontName, Font.PLAIN, 11));
        this.profilePathField = new JTextField("");
        filterPanel.add(this.profilePathField, strings[2]);
        this.profilePathField.setEnabled(false);
        this.profilePathField.setEditable(false);
        this.profilePathField.setFont(new Font(fontName, Font.PLAIN, 11));
        this.profilePathField.setColumns(10);
        this.profilePathField.setBorder(BorderFactory.createCompoundBorder(this.profilePathField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        Project project = AppContext2.getInstance().getProject();
        String fieldTitle = Messages.get(strings[88]);
        this.filePathField = new FilePathField(this, this.settings.getFilter(), project.getDirectory(), fieldTitle, "", strings[168], true, true, false);
        filterPanel.add(this.filePathField, strings[9]);
        PanelUtil.setEnabled(this.filePathField, false);
        JPanel profilePanel = new JPanel();
        profilePanel.setBorder(new EtchedBorder(1, null, null));
        generalPanel.add(profilePanel, strings[49]);
        profilePanel.setLayout(new MigLayout("", strings[14], strings[175]));
        this.infoLabel = new JLabel("");
        profilePanel.add(this.infoLabel, strings[169]);
        this.infoLabel.setFont(new Font(fontName, Font.PLAIN, 11));
        JLabel profileLabel = new JLabel(Localizer.translate(strings[30]));
        profilePanel.add(profileLabel, strings[167]);
        profileLabel.setFont(new Font(fontName, Font.PLAIN, 11));
        this.profileField = new JTextField();
        profilePanel.add(this.profileField, strings[178]);
        this.profileField.setEditable(false);
        this.profileField.setToolTipText(Localizer.translate(strings[74]));
        this.profileField.setFont(new Font(fontName, Font.BOLD, 14));
        this.profileField.setColumns(10);
        JTextField field = new JTextField();
        profilePanel.add(field, strings[163]);
        field.setEditable(false);
        field.setEnabled(false);
        field.setColumns(10);
        JPanel optionsPanel = new JPanel();
        optionsPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[179]), Localizer.translate(strings[77]), 4, 2, null));
        optionsPanel.setLayout(new MigLayout(strings[25], strings[21], strings[42]));
        this.optionOneBox = new JCheckBox(Localizer.translate(strings[24]));
        this.optionOneBox.setEnabled(false);
        this.optionOneBox.addActionListener(actionEvent -> this.markDirty());
        optionsPanel.add(this.optionOneBox, strings[124]);
        this.optionTwoBox = new JCheckBox(Localizer.translate(strings[114]));
        this.optionTwoBox.setEnabled(false);
        this.optionTwoBox.addActionListener(actionEvent -> this.markDirty());
        this.optionTwoBox.setSelected(false);
        optionsPanel.add(this.optionTwoBox, strings[51]);
        generalPanel.add(optionsPanel, strings[96]);
        return generalPanel;
    }

    private Component createSharingTab(String fontName) {
        JPanel sharingPanel = new JPanel();
        sharingPanel.setLayout(new MigLayout("", strings[86], strings[3]));
        JPanel dirPanel = new JPanel();
        dirPanel.setPreferredSize(new Dimension(503, 90));
        dirPanel.setBounds(3, 339, 581, 119);
        JLabel dirTitle = new JLabel(Localizer.translate(strings[152]));
        dirTitle.setOpaque(true);
        dirTitle.setFont(dirTitle.getFont().deriveFont(3));
        dirPanel.setBorder(new LabelledBorder(dirTitle, dirPanel, BorderFactory.createEtchedBorder()));
        sharingPanel.add(dirPanel, strings[49]);
        dirPanel.setLayout(new MigLayout(strings[33], strings[40], strings[116]));
        this.dirLabel = new JLabel(Localizer.translate(strings[6]));
        this.dirLabel.setToolTipText(strings[48]);
        this.dirLabel.setFont(new Font(fontName, Font.ITALIC, 11));
        dirPanel.add(this.dirLabel, strings[53]);
        this.dirIconLabel = new JLabel("");
        this.dirIconLabel.setIcon(IconLoader.load(strings[99], strings[13], 14));
        this.dirIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.dirIconLabel.setFont(new Font(fontName, Font.PLAIN, 11));
        dirPanel.add(this.dirIconLabel, strings[127]);
        this.dirField = new JTextField();
        this.dirField.addKeyListener(new DirKeyListener(this));
        this.dirField.setFont(new Font(fontName, Font.PLAIN, 11));
        this.dirField.setColumns(10);
        this.dirField.setBorder(BorderFactory.createCompoundBorder(this.sharedDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        dirPanel.add(this.dirField, strings[107]);
        JButton dirBrowseButton = new JButton("");
        dirPanel.add(dirBrowseButton, strings[19]);
        dirBrowseButton.setMaximumSize(new Dimension(30, 30));
        dirBrowseButton.setIcon(IconLoader.load(strings[99], strings[170], 24));
        dirBrowseButton.setEnabled(!this.settings.isDirLocked());
        dirBrowseButton.addActionListener(actionEvent -> {
            this.settingsHost.getContext().closePopups();
            File file = new File(this.dirField.getText());
            Messages messages = new Messages(strings[10]);
            File chosen = ChooserDialogs.chooseFile(FileChooserMode.OPEN_ONE, file, messages);
            this.requestFocus();
            if (chosen != null) {
                if (!chosen.exists()) {
                    chosen = chosen.getParentFile();
                }
                this.dirField.setText(chosen.getAbsolutePath());
                this.dirty = true;
                this.cacheDirChanged = true;
                this.updateValidation();
            }
        });
        JPanel flagPanel = new JPanel();
        dirPanel.add(flagPanel, strings[87]);
        flagPanel.setLayout(new MigLayout(strings[33], strings[11], strings[143]));
        this.flagBox = new JCheckBox(Localizer.translate(strings[7]));
        this.flagBox.setEnabled(false);
        flagPanel.add(this.flagBox, strings[132]);
        this.nameLabel = new JLabel(Localizer.translate(strings[174]));
        flagPanel.add(this.nameLabel, strings[108]);
        this.secondaryPathField = new JTextField();
        this.secondaryPathField.addKeyListener(new SecondaryPathKeyListener(this));
        flagPanel.add(this.secondaryPathField, strings[129]);
        this.secondaryPathField.setColumns(10);
        JPanel sharedPanel = new JPanel();
        sharedPanel.setPreferredSize(new Dimension(503, 90));
        sharedPanel.setBounds(3, 339, 581, 119);
        JLabel sharedTitle = new JLabel(Localizer.translate(strings[160]));
        sharedTitle.setOpaque(true);
        sharedTitle.setFont(sharedTitle.getFont().deriveFont(3));
        sharedPanel.setBorder(new LabelledBorder(sharedTitle, sharedPanel, BorderFactory.createEtchedBorder()));
        sharingPanel.add(sharedPanel, strings[149]);
        sharedPanel.setLayout(new MigLayout(strings[33], strings[43], strings[16]));
        this.sharedLabel = new JLabel(Localizer.translate(strings[65]));
        this.sharedLabel.setToolTipText(strings[158]);
        this.sharedLabel.setFont(new Font(fontName, Font.ITALIC, 11));
        sharedPanel.add(this.sharedLabel, strings[113]);
        this.sharedIconLabel = new JLabel();
        this.sharedIconLabel.setIcon(IconLoader.load(strings[99], strings[13], 14));
        this.sharedIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sharedPanel.add(this.sharedIconLabel, strings[144]);
        this.sharedPathField = new JTextField();
        this.sharedPathField.addKeyListener(new SharedPathKeyListener(this));
        this.sharedPathField.setFont(new Font(fontName, Font.PLAIN, 11));
        this.sharedPathField.setColumns(10);
        this.sharedPathField.setBorder(BorderFactory.createCompoundBorder(this.sharedDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        sharedPanel.add(this.sharedPathField, strings[107]);
        JButton sharedPathBrowseButton = new JButton("");
        sharedPanel.add(sharedPathBrowseButton, strings[95]);
        sharedPathBrowseButton.setMaximumSize(new Dimension(30, 30));
        sharedPathBrowseButton.setIcon(IconLoader.load(strings[99], strings[170], 24));
        sharedPathBrowseButton.setEnabled(!this.settings.isSharedPathLocked());
        Controller controller = Controller.getInstance();
        if (controller.getFileStore() != null) {
            sharedPanel.add(new JLabel(Localizer.translate(strings[117])), strings[35]);
            this.extraField = new JTextField();
            this.extraField.setEditable(false);
            this.extraField.setText(controller.getFileStore().getConfig().getLocation().toString());
            sharedPanel.add(this.extraField, strings[161]);
            this.extraField.setColumns(10);
        }
        sharedPathBrowseButton.addActionListener(actionEvent -> {
            this.settingsHost.getContext().closePopups();
            File file = new File(this.sharedPathField.getText());
            Messages messages = new Messages(strings[34]);
            File chosen = ChooserDialogs.chooseFile(FileChooserMode.OPEN_ONE, file, messages);
            this.requestFocus();
            if (chosen != null) {
                if (!chosen.exists()) {
                    chosen = chosen.getParentFile();
                }
                this.sharedPathField.setText(chosen.getAbsolutePath());
            }
            this.dirty = true;
            this.sharedDirChanged = true;
            this.updateValidation();
        });
        return sharingPanel;
    }

    private Component createInterfaceTab(String fontName) {
        boolean suspended = SettingsDialog2.isMetricFlag();
        JPanel interfacePanel = new JPanel();
        this.themeListener = selectionEvent -> {
            boolean active = SettingsDialog2.isImperial();
            if (selectionEvent.getValueIsAdjusting()) {
                return;
            }
            if (!this.updating) {
                this.dirty = true;
            }
            if (themeList.getSelectedIndex() != -1) {
                if (this.lastThemeIndex == themeList.getSelectedIndex()) {
                    return;
                }
                this.markDirty();
                this.lastThemeIndex = themeList.getSelectedIndex();
                SwingUtilities.invokeLater(() -> this.refreshLookAndFeel());
                if (active) {
                    return;
                }
            }
            themeList.setSelectedIndex(this.lastThemeIndex);
        };
        interfacePanel.setLayout(new MigLayout("", strings[98], strings[176]));
        this.listPanel = new JPanel();
        interfacePanel.add(this.listPanel, strings[82]);
        this.listPanel.setLayout(new MigLayout("", strings[55], strings[23]));
        JLabel languageLabel = new JLabel(Localizer.translate(strings[75]));
        this.listPanel.add(languageLabel, strings[15]);
        this.languageBox = new LanguageBox();
        this.listPanel.add(this.languageBox, strings[26]);
        this.languageBox.addActionListener(actionEvent -> {
            if (!this.ready) {
                return;
            }
            String language = this.languageBox.getSelectedLanguage();
            this.currentPath = language;
            Locale locale = new Locale(language);
            Localizer.setLocale(locale);
            MeasureRegistry.setLocale(locale);
            JOptionPane.showMessageDialog(this, Localizer.translate(strings[64]), Localizer.translate(strings[8]), JOptionPane.INFORMATION_MESSAGE);
            this.markDirty();
            this.loadLanguage();
        });
        JLabel themeLabel = new JLabel(Localizer.translate(strings[103]));
        this.listPanel.add(themeLabel, strings[94]);
        themeList = new JList<Object>(ThemeManager.themeClassNames);
        this.listPanel.add(themeList, strings[104]);
        themeList.setFont(new Font(fontName, Font.PLAIN, 12));
        themeList.setBorder(new EtchedBorder(1, null, null));
        themeList.setSelectedIndex(0);
        themeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        boolean fallThrough = suspended;
        themeList.addListSelectionListener(this.themeListener);
        this.autoSaveBox = new JCheckBox(Localizer.translate(strings[62]));
        this.autoSaveBox.setEnabled(false);
        this.listPanel.add(this.autoSaveBox, strings[12]);
        this.autoSaveBox.setSelected(true);
        JCheckBox tooltipBox = new JCheckBox(Localizer.translate(strings[67]));
        this.listPanel.add(tooltipBox, strings[76]);
        tooltipBox.addActionListener(actionEvent -> {
            this.markDirty();
            ToolTipManager.sharedInstance().setEnabled(tooltipBox.isSelected());
        });
        tooltipBox.setSelected(true);
        this.modeLabel = new JLabel(Localizer.translate(strings[54]));
        this.listPanel.add(this.modeLabel, strings[156]);
        ButtonGroup buttonGroup = new ButtonGroup();
        this.lowRadio = new JRadioButton(Localizer.translate(strings[137]));
        this.listPanel.add(this.lowRadio, strings[131]);
        this.midRadio = new JRadioButton(Localizer.translate(strings[44]));
        this.listPanel.add(this.midRadio, strings[97]);
        this.highRadio = new JRadioButton(Localizer.translate(strings[162]));
        this.listPanel.add(this.highRadio, strings[0]);
        buttonGroup.add(this.lowRadio);
        buttonGroup.add(this.midRadio);
        buttonGroup.add(this.highRadio);
        this.lowRadio.addActionListener(this::onModeChanged);
        this.midRadio.addActionListener(this::onModeChanged);
        this.highRadio.addActionListener(this::onModeChanged);
        if (this.settingsHost.getScale() == 16) {
            this.lowRadio.setSelected(true);
            if (!fallThrough) return interfacePanel;
        }
        if (this.settingsHost.getScale() == 48) {
            this.highRadio.setSelected(true);
            if (!fallThrough) return interfacePanel;
        }
        this.midRadio.setSelected(true);
        return interfacePanel;
    }

    private JButton createButtonBar(String fontName) {
        JPanel buttonBar = new JPanel();
        buttonBar.setBorder(null);
        buttonBar.setBounds(0, 513, 589, 37);
        JButton okButton = new JButton(Localizer.translate(strings[171]));
        okButton.setIcon(IconLoader.load(strings[99], strings[13], 24));
        okButton.setFont(new Font(fontName, Font.BOLD, 11));
        okButton.addActionListener(actionEvent -> this.close(true));
        JButton cancelButton = new JButton(Localizer.translate(strings[46]));
        cancelButton.addActionListener(actionEvent -> this.requestClose());
        buttonBar.setLayout(new MigLayout("", strings[148], strings[27]));
        cancelButton.setIcon(IconLoader.load(strings[99], strings[50], 24));
        cancelButton.setActionCommand(strings[20]);
        buttonBar.add(cancelButton, strings[49]);
        okButton.setActionCommand(strings[121]);
        buttonBar.add(okButton, strings[18]);
        this.getRootPane().setDefaultButton(okButton);
        this.getContentPane().add(buttonBar, strings[149]);
        return okButton;
    }

    private JPanel createSystemTab() {
        JPanel systemPanel = new JPanel();
        systemPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[101]), Localizer.translate(strings[105]), 4, 2, null));
        systemPanel.setLayout(new LayoutBuilder().columns(strings[80]).rows(strings[5]).build());
        JRadioButton rightToLeftRadio = new JRadioButton(Localizer.translate(strings[139]));
        rightToLeftRadio.setSelected(true);
        systemPanel.add(rightToLeftRadio, strings[60]);
        JRadioButton leftToRightRadio = new JRadioButton(Localizer.translate(strings[92]));
        leftToRightRadio.setEnabled(false);
        systemPanel.add(leftToRightRadio, strings[85]);
        systemPanel.add(new JLabel(Localizer.translate(strings[63])), strings[173]);
        systemPanel.add(new JLabel(strings[147]), strings[58]);
        JTextField activeScriptField = new JTextField();
        activeScriptField.setEnabled(false);
        activeScriptField.setText("");
        activeScriptField.setHorizontalAlignment(SwingConstants.RIGHT);
        activeScriptField.setColumns(10);
        systemPanel.add(activeScriptField, strings[45]);
        systemPanel.add(new JLabel(strings[142]), strings[153]);
        JTextField requestedFontField = new JTextField();
        requestedFontField.setEnabled(false);
        requestedFontField.setText("");
        requestedFontField.setHorizontalAlignment(SwingConstants.RIGHT);
        requestedFontField.setColumns(10);
        systemPanel.add(requestedFontField, strings[91]);
        systemPanel.add(new JLabel(strings[155]), strings[70]);
        JTextField unicodeScriptsField = new JTextField();
        unicodeScriptsField.setEnabled(false);
        unicodeScriptsField.setText("");
        unicodeScriptsField.setHorizontalAlignment(SwingConstants.RIGHT);
        unicodeScriptsField.setColumns(10);
        systemPanel.add(unicodeScriptsField, strings[73]);
        JCheckBox linkReadabilityCheck = new JCheckBox(Localizer.translate(strings[109]));
        linkReadabilityCheck.setEnabled(false);
        systemPanel.add(linkReadabilityCheck, strings[138]);
        systemPanel.add(new SystemInfoPanel(), strings[68]);
        return systemPanel;
    }

    public void onModeChanged(ActionEvent actionEvent) {
        boolean suspended = SettingsDialog2.isMetricFlag();
        modeSelection: {
            if (this.highRadio.isSelected()) {
                if (this.settingsHost.getScale() == 48) return;
                this.settingsHost.setScale(48);
                if (!suspended) break modeSelection;
            }
            if (this.lowRadio.isSelected()) {
                if (this.settingsHost.getScale() == 16) return;
                this.settingsHost.setScale(16);
                if (!suspended) break modeSelection;
            }
            if (this.settingsHost.getScale() == 32) return;
            this.settingsHost.setScale(32);
        }
        Settings.saveScale(this.settingsHost.getScale());
        this.settingsHost.refreshStyles();
        this.settingsHost.refreshIcons();
        String theme = ThemeManager.getTheme();
        ThemeManager.applyThemeByName(ThemeManager.themeNames[8]);
        ThemeManager.applyThemeByName(theme);
        this.settingsHost.refreshFonts();
        SwingUtilities.updateComponentTreeUI(this.settingsHost.getFrame());
        this.markDirty();
    }

    @Override
    public void dispose() {
        this.settingsHost.getContext().unregister(this);
        super.dispose();
    }

    @Override
    public void setVisible(boolean visible) {
        boolean active = SettingsDialog2.isImperial();
        if (visible) {
            this.settingsHost.getContext().register(this);
            if (!active) {
                this.settingsHost.getContext().unregister(this);
            }
        } else {
            this.settingsHost.getContext().unregister(this);
        }
        super.setVisible(visible);
    }

    public void markDirty() {
        if (this.updating) {
            return;
        }
        this.dirty = true;
        if (this.applyButton == null) return;
        this.applyButton.setEnabled(true);
    }

    public void loadSettings() {
        this.updating = true;
        try {
            Project project = AppContext2.getInstance().getProject();
            try {
                this.dirty = false;
                this.cacheDirChanged = false;
                this.pathChanged = false;
                this.applyButton.setEnabled(false);
                if (this.pendingPath.isEmpty()) {
                    this.pendingPath = Settings.getLanguage();
                }
            }
            catch (Exception exception) {
                throw OptionsDialog.wrapException(exception);
            }
            this.currentPath = this.pendingPath;
            this.cacheDirField.setText(this.settings.getCacheDir(project));
            this.cacheDirField.setToolTipText(this.cacheDirField.getText());
            this.cacheEnabledBox.setSelected(this.settings.isCacheEnabled());
            this.sharedDirField.setText(this.settings.getSharedDir(project).toString());
            this.sharedDirField.setToolTipText(this.sharedDirField.getText());
            Context context = App.getInstance().getContext();
            this.filePathField.setPath(context.getPath().toString());
            String secondaryPath = this.settings.getSecondaryPath();
            if (secondaryPath.isEmpty()) {
                secondaryPath = this.settings.getProfileName();
            }
            this.secondaryPathField.setText(secondaryPath);
            this.optionOneBox.setSelected(false);
            this.optionTwoBox.setSelected(false);
        }
        catch (Exception exception) {
            Log.logger.error(Log.stackTrace(exception));
        }
        this.populateFields();
    }

    private boolean saveSettings() {
        try {
            boolean active = SettingsDialog2.isImperial();
            try {
                if (!this.validateAll()) {
                    return false;
                }
            }
            catch (Exception exception) {
                throw OptionsDialog.wrapException(exception);
            }
            String createFailed = Messages.get(strings[118]);
            String errors = "";
            File cacheDir = new File(this.cacheDirField.getText());
            if (!cacheDir.exists()) {
                try {
                    cacheDir.mkdirs();
                }
                catch (Exception exception) {
                    errors = errors + "\n" + createFailed + cacheDir.getAbsolutePath();
                    Log.logger.error(errors);
                }
            }
            File sharedDir = new File(this.sharedDirField.getText());
            if (!sharedDir.exists()) {
                try {
                    sharedDir.mkdirs();
                }
                catch (Exception exception) {
                    errors = errors + "\n" + createFailed + sharedDir.getAbsolutePath();
                    Log.logger.error(errors);
                }
            }
            if (!sharedDir.exists()) {
                try {
                    sharedDir.mkdirs();
                }
                catch (Exception exception) {
                    errors = errors + "\n" + createFailed + sharedDir.getAbsolutePath();
                    Log.logger.error(errors);
                }
            }
            try {
                this.settings.setCacheDir(this.cacheDirField.getText());
                this.settings.setCacheEnabled(String.valueOf(this.cacheEnabledBox.isSelected()));
                if (!this.settings.isSharedDirLocked()) {
                    this.settings.setSharedDir(this.sharedDirField.getText());
                }
            }
            catch (Exception exception) {
                throw OptionsDialog.wrapException(exception);
            }
            dirUpdate: {
                if (!this.dirField.getText().equalsIgnoreCase(this.settings.getDir().toString())) {
                    File dir = new File(this.dirField.getText());
                    Exception failure;
                    if (!dir.exists()) {
                        try {
                            dir.mkdirs();
                            this.settings.setDir(this.dirField.getText());
                            break dirUpdate;
                        }
                        catch (Exception exception) {
                            errors = errors + "\n" + createFailed + "\n" + dir.getAbsolutePath();
                            try {
                                Log.logger.error(errors);
                                if (active) {
                                    break dirUpdate;
                                }
                            }
                            catch (Exception logFailure) {
                                failure = logFailure;
                                throw OptionsDialog.wrapException(failure);
                            }
                        }
                    }
                    try {
                        this.settings.setDir(this.dirField.getText());
                        break dirUpdate;
                    }
                    catch (Exception exception) {
                        failure = exception;
                    }
                    throw OptionsDialog.wrapException(failure);
                }
            }
            try {
                this.settings.setFlag(String.valueOf(this.flagBox.isSelected()));
                if (!this.settings.isSecondaryPathLocked()) {
                    this.settings.setSecondaryPath(this.secondaryPathField.getText());
                }
            }
            catch (Exception exception) {
                throw OptionsDialog.wrapException(exception);
            }
            sharedPathUpdate: {
                if (!this.sharedPathField.getText().equalsIgnoreCase(this.settings.getSharedPath().toString())) {
                    File sharedPath = new File(this.sharedPathField.getText());
                    Exception failure;
                    if (!sharedPath.exists()) {
                        errors = errors + "\n" + Messages.get(strings[119]) + "\n" + sharedPath.getAbsolutePath();
                        try {
                            Log.logger.error(errors);
                            if (active) {
                                break sharedPathUpdate;
                            }
                        }
                        catch (Exception exception) {
                            failure = exception;
                            throw OptionsDialog.wrapException(failure);
                        }
                    }
                    try {
                        this.settings.setSharedPath(this.sharedPathField.getText());
                        break sharedPathUpdate;
                    }
                    catch (Exception exception) {
                        failure = exception;
                    }
                    throw OptionsDialog.wrapException(failure);
                }
            }
            AppContext context = this.getSettingsHost().getContext();
            try {
                context.setOptionOne(this.optionOneBox.isSelected());
                context.setOptionTwo(this.optionTwoBox.isSelected());
                this.pendingPath = Settings.getLanguage();
                if (errors.isEmpty()) {
                    return true;
                }
            }
            catch (Exception exception) {
                throw OptionsDialog.wrapException(exception);
            }
            JOptionPane.showMessageDialog(this, errors, strings[165], JOptionPane.ERROR_MESSAGE);
            return false;
        }
        catch (Throwable throwable) {
            throw OptionsDialog.rethrow(throwable);
        }
    }

    private void close(boolean save) {
        boolean suspended = SettingsDialog2.isMetricFlag();
        if (save) {
            if (this.saveSettings()) {
                if (!this.currentPath.equals(this.pendingPath)) {
                    Settings.setLanguage(this.currentPath);
                }
                if (this.savedTheme != null) {
                    this.settings.setTheme(this.savedTheme);
                }
                AppPaths.storeViewState(Rotation.current());
                AppPaths.storeAngle((int)Rotation.angle());
                AppPaths.storeSmoothing(Smoothing.level());
                AppPaths.storeDimension(this.settingsHost.viewWidth);
                AppPaths.storeOffset(this.settingsHost.viewOffset);
                AppPaths.storeViewState(this.settingsHost.viewState);
                AppPaths.storeSmoothing(this.settingsHost.viewSmoothing);
                AppPaths.storeDimension(this.settingsHost.viewHeight);
                Project project = AppContext2.getInstance().getProject();
                File file = this.cacheDirPath.toFile();
                Controller controller = Controller.getInstance();
                this.storageHandle = null;
                if (controller != null) {
                    this.storageHandle = controller.getFileStore();
                }
                if (this.storageHandle != null && this.storageHandle.remove(file) == RemoveResult.SUCCESS) {
                    this.storageHandle.register(this.settings.getSharedPath());
                }
                this.settings.save();
                this.settings.apply(project);
                if (suspended) {
                    this.settingsHost.reloadSettings();
                    this.loadSettings();
                }
            } else {
                this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                return;
            }
        } else {
            this.settingsHost.reloadSettings();
            this.loadSettings();
        }
        this.dirty = false;
        this.dispose();
    }

    final void requestClose() {
        boolean active = SettingsDialog2.isImperial();
        int choice = JOptionPane.NO_OPTION;
        boolean stopAfterSave = active;
        if (this.dirty) {
            choice = JOptionPane.showConfirmDialog(this, Localizer.translate(strings[159]), Localizer.translate(strings[120]), JOptionPane.YES_NO_CANCEL_OPTION);
        }
        switch (choice) {
            case JOptionPane.YES_OPTION:
                break;
            case JOptionPane.NO_OPTION:
                this.close(false);
                return;
            case JOptionPane.CANCEL_OPTION:
                this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                if (!stopAfterSave) {
                    break;
                }
                return;
            default:
                return;
        }
        this.close(true);
        if (stopAfterSave) {
            return;
        }
        this.close(false);
    }

    public void refreshLookAndFeel() {
        boolean active = SettingsDialog2.isImperial();
        try {
            ThemeManager.applyThemeByName(ThemeManager.themeNames[8]);
            ThemeManager.isThemeIndexSupported(this.lastThemeIndex);
            this.savedTheme = ThemeManager.getTheme();
            this.settingsHost.refreshStyles();
            this.settingsHost.refreshIcons();
            this.settingsHost.refreshFonts();
            SwingUtilities.updateComponentTreeUI(this.settingsHost.getFrame());
            Window[] windows = Window.getWindows();
            int count = windows.length;
            int index = 0;
            int checkEnd;
            if (!active) {
                checkEnd = 0;
            } else {
                checkEnd = 1;
            }
            while (true) {
                if (checkEnd != 0) {
                    if (index >= count) {
                        this.pack();
                        this.markDirty();
                        return;
                    }
                    checkEnd = 0;
                } else {
                    Window window = windows[index];
                    if (window.isDisplayable()) {
                        SwingUtilities.updateComponentTreeUI(window);
                    }
                    index++;
                    checkEnd = 1;
                }
            }
        }
        catch (Exception exception) {
            Log.logger.debug(Log.stackTrace(exception));
        }
    }

    public void scrollToLead(JList<?> list) {
        int leadIndex = list.getLeadSelectionIndex();
        Rectangle cellBounds = list.getCellBounds(leadIndex, leadIndex);
        if (cellBounds != null) {
            list.scrollRectToVisible(cellBounds);
        }
    }

    @Override
    public void onChange(ChangeEvent3 changeEvent) {
        this.dirty = true;
        this.updateValidation();
    }

    private void populateFields() {
        this.setTitle(Localizer.translate(strings[38]));
        this.infoLabel.setText(Localizer.translate(strings[90]));
        Project project = AppContext2.getInstance().getProject();
        this.profileField.setText(this.settings.getProfileName());
        this.infoField.setText(this.settings.getInfo(project, false).toString());
        this.cacheDirField.setText(this.settings.getCacheDir(project));
        this.cacheEnabledBox.setSelected(this.settings.isCacheEnabled());
        this.sharedDirField.setText(this.settings.getSharedDir(project).toString());
        this.sharedDirField.setEnabled(!this.settings.isSharedDirLocked());
        this.dirField.setText(this.settings.getDir().toString());
        this.dirField.setEnabled(!this.settings.isDirLocked());
        this.dirField.setToolTipText(this.dirField.getText());
        this.flagBox.setSelected(this.settings.isFlagSet());
        this.secondaryPathField.setText(this.settings.getSecondaryPath());
        this.secondaryPathField.setEnabled(!this.settings.isSecondaryPathLocked());
        this.sharedPathField.setText(this.settings.getSharedPath().toString());
        this.sharedPathField.setEnabled(!this.settings.isSharedPathLocked());
        this.sharedPathField.setToolTipText(this.sharedPathField.getText());
        this.updating = false;
        this.updateValidation();
    }

    private void loadLanguage() {
        this.updating = true;
        String language = Localizer.getLocale().getLanguage();
        if (language.equals("")) {
            language = strings[102];
        }
        this.languageBox.setLanguage(language);
        this.updateValidation();
        this.updating = false;
    }

    public void showDialog() {
        this.setVisible(true);
        this.toFront();
    }

    @Override
    public boolean handleKey(KeyEvent keyEvent) {
        return true;
    }

    private static Exception wrapException(Exception exception) {
        return exception;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
