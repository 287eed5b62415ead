package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;

/**
 * Main window with the object lists, the views and the toolbar.
 */

public class MainFrame3 extends JFrame implements TaskListener, KeyHandler, FocusState {

    private static final String stringTableF;
    private static final String stringTableC;
    private static final int buttonSize = 32;
    public static final String stringTableD;
    public static final int defaultMode = 0;
    private static final Predicate<BaseShape> isType98Or77;

    private static final Predicate<BaseShape> matchesCategory;
    private static final Predicate<BaseShape> isType98;
    private static final Predicate<BaseShape> isType1;
    private static final Predicate<BaseShape> isType74;

    private static final Predicate<BaseShape> isNotSpecial55;
    private static final Predicate<BaseShape> isSpecial87;
    private static final Predicate<BaseShape> isType60Special;
    private static final Predicate<BaseShape> isNotSpecial2;

    private static MainFrame3 instance;

    /**
     * By reference: The top level project for this window.
     */
    AppContext appContext = null;

    /**
     * The primary view for the project.
     */
    SceneViewPanel mainView = null;

    private PropertyMap settings = null;

    /**
     * Currently running task
     */
    private Task pendingTask = null;

    /**
     * Report for current run
     */
    Reporter reporter = new Reporter();

    private String key = "";

    ProgressPanel progressPanel = new ProgressPanel();

    SummaryPanel summaryPanel = null;

    private EditorPanel viewPanel;

    private OptionDialog exportOptions;

    private PropertyMap properties = new PropertyMap();

    /**
     * Flag that notifies the window that arrow keys should be ignored.
     */
    boolean ignoreArrowKeys = false;

    /**
     * Top bar toggle button to toggle fixed window focus
     */
    JRadioButton alwaysOnTopToggle = null;

    /**
     * Time at which processing was last started.
     */
    long lastTimestamp;

    private Map<Project, Path> exportDirectories = new HashMap<>();
    private static final String[] stringTable;

    static {
        String[] table = new String[130];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLen = '\u0005';
        int pos = -1;

        l1: while (true) {
            int seed = 43;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLen);
            int mode = -1;

            while (true) {
                int state = mode;
                char[] chars = chunk.toCharArray();
                int count = chars.length;
                int charIndex = 0;
                int key = seed;
                int more;

                if (count <= 1) {
                    more = 0;
                } else {
                    more = 1;
                }

                while (true) {
                    if (more != 0) {
                        if (count <= charIndex) {
                            String s3 = new String(chars).intern();

                            switch (state) {
                                case 0:
                                    table[index++] = s3;
                                    if ((pos += chunkLen) < encodedLength) {
                                        chunkLen = encoded.charAt(pos);
                                        break;
                                    }
                                    break l1;
                                default:
                                    table[index++] = s3;
                                    if ((pos += chunkLen) < encodedLength) {
                                        chunkLen = encoded.charAt(pos);
                                        continue l1;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLen = ' ';
                                    pos = -1;
                                    break;
                            }

                            // The second block is decoded with another seed
                            seed = 123;
                            pos++;
                            chunk = encoded.substring(pos, pos + chunkLen);
                            mode = 0;
                            break;
                        }

                        more = 0;
                        continue;
                    }

                    int xorKey = key;
                    int charIdx = charIndex;
                    char c;
                    int mask;

                    while (true) {
                        c = chars[charIdx];
                        switch (charIndex % 7) {
                            case 0:
                                mask = 95;
                                break;
                            case 1:
                                mask = 34;
                                break;
                            case 2:
                                mask = 36;
                                break;
                            case 3:
                                mask = 99;
                                break;
                            case 4:
                                mask = 32;
                                break;
                            case 5:
                                mask = 19;
                                break;
                            default:
                                mask = 20;
                                break;
                        }

                        chars[charIdx] = (char) (c ^ (xorKey ^ mask));
                        ++charIndex;
                        if (key != 0) {
                            more = 1;
                            break;
                        }

                        xorKey = key;
                        charIdx = key;
                    }
                }
            }
        }

        stringTable = table;
        String[] strings = stringTable;
        stringTableD = strings[97];
        stringTableC = strings[10];
        stringTableF = strings[13];
        isType98Or77 = gt -> {
            String[] strings3 = MainFrame3.stringTable;
            return strings3[98].equals(gt.getType()) || strings3[77].equals(gt.getType());
        };
        matchesCategory = gt -> MainFrame3.stringTable[111].equals(gt.getCategory());
        isType98 = gt -> MainFrame3.stringTable[98].equals(gt.getType());
        isType1 = gt -> MainFrame3.stringTable[1].equals(gt.getType());
        isType74 = gt -> MainFrame3.stringTable[74].equals(gt.getType());
        isNotSpecial55 = gt -> {
            String[] strings3 = MainFrame3.stringTable;
            if (strings3[111].equals(gt.getType()) && !strings3[55].equals(gt.getAttribute(strings3[83]))) {
                return true;
            } else {
                return false;
            }
        };
        isSpecial87 = gt -> {
            String[] strings3 = MainFrame3.stringTable;
            if (strings3[111].equals(gt.getType()) && strings3[87].equals(gt.getAttribute(strings3[83]))) {
                return true;
            } else {
                return false;
            }
        };
        isType60Special = gt -> {
            String[] strings3 = MainFrame3.stringTable;
            if (strings3[60].equals(gt.getType()) && strings3[16].equals(gt.getAttribute(strings3[28]))) {
                return true;
            } else {
                return false;
            }
        };
        isNotSpecial2 = gt -> {
            String[] strings3 = MainFrame3.stringTable;
            if (strings3[111].equals(gt.getType()) && !strings3[2].equals(gt.getAttribute(strings3[83]))) {
                return true;
            } else {
                return false;
            }
        };
        String[] strs2 = MainFrame3.stringTable;
        modelFileFilter = new FileNameExtensionFilter(strs2[70], strs2[19]);
        otherFileFilter = new FileNameExtensionFilter(strs2[42], strs2[47]);
        tableColumnNames = new String[] {strs2[35], strs2[64], strs2[45], strs2[115], strs2[43], strs2[6], strs2[51], strs2[117], strs2[116]};
    }

    public static MainFrame3 getInstance() {
        return instance;
    }

    public AppContext getProject() {
        return this.appContext;
    }

    public BaseShape getSelectedObject() {
        return mainView != null ? mainView.getSelectedObject() : null;
    }

    public PropertyMap getProperties() {
        return properties;
    }

    public String getKey() {
        return key;
    }

    public MainFrame3(AppContext project, PropertyMap props, String selection, PropertyMap properties) {
        instance = this;
        this.properties = properties;

        setAlwaysOnTop(false);
        this.appContext = project;
        this.key = selection;
        this.settings = props;

        WindowFocusListener windowFocusListener = new FocusTracker(this);
        this.addWindowFocusListener(windowFocusListener);

        this.setIconImage(Toolkit.getDefaultToolkit().getImage(IconLocator.getPrefixedUrl(stringTable[78])));

        initLayout(project);

        RobotSettings.markIndexDirty();

        //Give the main window an appropriate name
        setTitle(this.buildTitle());

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        pack();

        setSize(1300, 800);
        setLocationRelativeTo(this.appContext.getMainWindow());
    }

    /**
     * Returns the title of the window, depending on the platine detection feature.
     *
     * @return The window title.
     */
    private String buildTitle() {
        if (FeatureFlags.PLATINE_DETECTION.isEnabled()) {
            return Messages.get(MainFrame3.stringTable[52]);
        } else {
            return Messages.get(MainFrame3.stringTable[59]);
        }
    }

    private void initLayout(AppContext appContext) {
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        mainView = new SceneViewPanel(this, appContext, true);

        mainView.setMinimumSize(new Dimension(20, 20));
        appContext.addChangeListener((ChangeListener2) mainView);

        appContext.registerCamera(mainView.getViewer().getCamera());

        appContext.registerView(mainView);

        App.getRegistry().registerView(mainView);

        TaskManager.registerView(mainView);

        JTabbedPane upperTabs = this.createUpperTabs();

        JSplitPane verticalSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, upperTabs, mainView);
        verticalSplit.setDividerLocation(0.3);
        verticalSplit.setOneTouchExpandable(true);
        verticalSplit.setResizeWeight(0.25);

        String[] strings = stringTable;
        panel.add(verticalSplit, strings[106]);

        QueryService queryService = App.getCurrentDocument().getQueryService();

        JSplitPane rightSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.createTabs(queryService), panel);
        rightSplit.setOneTouchExpandable(true);
        rightSplit.setDividerLocation(0.6);
        rightSplit.setResizeWeight(0.25);

        getContentPane().add(strings[96], this.createToolBar());
        getContentPane().add(strings[71], rightSplit);
    }

    private JTabbedPane createTabs(QueryService queryService) {
        List<Predicate<BaseShape>> filters = new ArrayList<>();
        filters.add(isType98);
        filters.add(MainFrame3.isType1);
        filters.add(isNotSpecial2);
        filters.add(isType60Special);
        filters.add(isType74);

        List<String> modes = new ArrayList<>();

        ModeToolBar.getFlags();
        String[] strings = stringTable;
        modes.add(strings[104]);
        modes.add(strings[9]);
        modes.add(strings[15]);
        modes.add(strings[108]);
        modes.add(strings[44]);

        List<String> titles = new ArrayList<>();
        strings = stringTable;
        titles.add(Messages.get(strings[41]));
        titles.add(Messages.get(strings[54]));
        titles.add(Messages.get(strings[84]));
        titles.add(Messages.get(strings[88]));
        titles.add(Messages.get(strings[26]));

        List<String> tips = new ArrayList<>();
        strings = stringTable;
        tips.add(Messages.get(strings[8]));
        tips.add(Messages.get(strings[109]));
        tips.add(Messages.get(strings[57]));
        tips.add(Messages.get(strings[62]));
        tips.add(Messages.get(strings[53]));

        JTabbedPane tabs = new JTabbedPane();

        for (int i = 0; i < filters.size(); i++) {
            Predicate<BaseShape> predicate = filters.get(i);
            String type = modes.get(i);

            ShapeListView table = new ShapeListView(this.appContext, this, predicate);
            this.appContext.registerShapeList(table);

            AppContext2.getInstance().addContextListener((ContextListener) table);
            table.setQueryService(queryService);

            Group objectProvider = table.getGroup();
            String[] columnTitles = RobotSettings.getTagsFor(type);
            boolean isTreeColumnVisible = RobotSettings.isAllowedFor(type);
            int treeSortStrategy = RobotSettings.getDepthFor(type);
            PropertyMap columnProperties = ColumnFactory.buildPrimary(columnTitles);
            PropertyMap columnWidths = ColumnFactory.buildSecondary(columnTitles);
            ArrayList fixedColumnModes = RobotSettings.getSettingsListFor(type);
            PropertyMap sizes = RobotSettings.getSettingsFor(type);
            CategoryTreeModel under = new CategoryTreeModel(objectProvider, columnTitles);
            under.addTreeModelListener(new TreeListener());

            ShapeTreeTable tableModel = new ShapeTreeTable(table,
                    under,
                    RobotSettings.defaultTreeColumn,
                    isTreeColumnVisible,
                    treeSortStrategy,
                    columnProperties,
                    columnWidths,
                    fixedColumnModes,
                    sizes
            );

            table.setTable(tableModel);
            App.getRegistry().registerTable(tableModel);
            tableModel.applyStyle(this.appContext.getTableStyle());
            tableModel.setAutoCreateRowSorter(true);

            String[] filterColumns = MainFrame3.tableColumnNames;
            String optional = RobotSettings.getRawFor(type);
            if (optional != null) {
                filterColumns = optional.split("");
            }

            SearchFieldPanel searchField = new SearchFieldPanel(this.appContext, filterColumns);
            searchField.setTable(tableModel);

            JPanel tabPanel = new JPanel(new BorderLayout());
            strings = stringTable;
            tabPanel.add(searchField, strings[0]);
            tabPanel.add(new JScrollPane(tableModel), strings[71]);

            RobotSettings.listeners.add(table);

            tabs.addTab(titles.get(i), null, tabPanel, tips.get(i));
        }

        return tabs;
    }

    private JTabbedPane createUpperTabs() {
        JTabbedPane tabs = new JTabbedPane();

        this.initViewPanel();
        String[] strings = stringTable;
        tabs.addTab(Messages.get(strings[76]), null, this.viewPanel, Messages.get(strings[49]));

        this.summaryPanel = new SummaryPanel(null, this, this.mainView);
        tabs.addTab(Messages.get(strings[90]), null, new JScrollPane(this.summaryPanel), Messages.get(strings[118]));

        tabs.setSelectedIndex(1);

        return tabs;
    }

    private void initViewPanel() {
        this.viewPanel = new ManualEditorPanel(this, this.appContext, LayoutMode.MANUAL, true, null);

        EditorPanel panel = this.viewPanel;

        String[] strings = stringTable;
        panel.setPanelId(strings[68]);
        this.viewPanel.setControlsVisible(false);
        this.viewPanel.setResolutionEnabled(Resolution.SCAN, false, true);
        this.viewPanel.setResolutionEnabled(Resolution.UHD, false, true);
        this.viewPanel.setResolutionEnabled(Resolution.SCANUHD, false, true);
        this.viewPanel.setGridVisible(false);
        this.viewPanel.setAxesVisible(false);
        this.viewPanel.setSelectionEnabled(true);
        this.viewPanel.setEditingEnabled(false);
        this.viewPanel.setMinimumSize(new Dimension(20, 20));
        this.viewPanel.setTitleKey(strings[101]);
        this.viewPanel.setTooltipKey(strings[17]);
        this.viewPanel.setReadOnly(true);

        this.appContext.addChangeListener((ChangeListener2) this.viewPanel);
        this.viewPanel.getEditorViewer().setDisplayMode(DisplayMode.ESON);
        this.viewPanel.getEditorViewer().setProjection(Projection.ORTHOGRAPHIC);
        this.viewPanel.getEditorViewer().setRotationEnabled(false);

        this.appContext.registerCamera(this.viewPanel.getEditorViewer().getCamera());
        this.appContext.registerEditor(this.viewPanel);
    }

    final BaseShape getCurrentObject() {
        return mainView != null ? mainView.getSelectedObject() : null;
    }

    public void showWindow(boolean visible) {
        final ProjectDocument context = App.getCurrentDocument();

        this.viewPanel.setPanelActive(visible);
        if (visible) {
            this.viewPanel.setDocument(context);
        }

        setVisible(visible);

        if (this.mainView != null) {
            this.mainView.setActive(visible);
        }
    }

    private JToolBar createToolBar() {
        JToolBar bar = new JToolBar(JToolBar.HORIZONTAL);
        bar.setFloatable(false);

        this.addAlwaysOnTopToggle(bar);
        bar.addSeparator(new Dimension(buttonSize, buttonSize));

        this.addNewButton(bar);
        bar.add(new JToolBar.Separator());

        this.addExportButton(bar);
        bar.add(new JToolBar.Separator());

        this.addSettingsButton(bar);
        bar.add(new JToolBar.Separator());

        this.addFooterButton(bar);
        bar.add(new JToolBar.Separator());

        this.addHelpButton(bar);
        bar.add(new JToolBar.Separator());

        JLabel label;
        label = new JLabel("");
        label.setBorder(new EmptyBorder(0, 20, 0, 10));
        label.setMinimumSize(new Dimension(200, 30));

        bar.add(label);
        bar.add(this.progressPanel);
        this.progressPanel.setVisible(false);

        String[] strings = stringTable;
        String message = Messages.get(strings[72]);
        new FileDropTarget(bar, PanelUtil.createLabel(Color.BLUE, message), true, this::importFiles);
        return bar;
    }

    private void addHelpButton(JToolBar bar) {
        String[] s = stringTable;
        Messages tooltip = new Messages(s[89]);
        HelpAction action = new HelpAction(this, "");
        JButton button = ButtonFactory.createButton(null, ButtonFactory.listOf(new String[] {s[82]}), s[10], null, action, tooltip, 32);
        button.setEnabled(FeatureFlags.PLATINE_DETECTION.isAvailable());
        bar.add(button);
    }

    private void addFooterButton(JToolBar bar) {
        String[] s = stringTable;
        Messages tooltip = new Messages(s[122]);
        FooterAction action = new FooterAction(this, "");
        JButton button = ButtonFactory.createButton(null, ButtonFactory.listOf(new String[] {s[127]}), s[10], null, action, tooltip, 32);
        button.setEnabled(FeatureFlags.PLATINE_DETECTION.isAvailable());
        bar.add(button);
    }

    private void addSettingsButton(JToolBar bar) {
        String[] s = stringTable;
        Messages tooltip = new Messages(s[92]);
        SettingsAction action = new SettingsAction(this, "");
        JButton button = ButtonFactory.createButton(null, ButtonFactory.listOf(new String[] {s[126]}), s[95], null, action, tooltip, 32);
        button.setEnabled(FeatureFlags.PLATINE_DETECTION.isAvailable());
        bar.add(button);
    }

    private void addExportButton(JToolBar bar) {
        String[] s = stringTable;
        Messages tooltip = new Messages(s[14]);
        ExportAction action = new ExportAction(this, "");
        JButton button = ButtonFactory.createButton(null, ButtonFactory.listOf(new String[] {s[56]}), s[10], null, action, tooltip, 32);
        button.setEnabled(FeatureFlags.PLATINE_DETECTION.isAvailable());
        bar.add(button);
    }

    private boolean confirmAction(String title, String message) {
        int result = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (result == 0) {
            return true;
        }

        return false;
    }

    private void addNewButton(JToolBar bar) {
        QueryService queryService = App.getCurrentDocument().getQueryService();
        String[] s = stringTable;
        Messages tooltip = new Messages(s[107]);
        NewObjectAction action = new NewObjectAction(this, "", queryService);
        JButton button = ButtonFactory.createButton(null, ButtonFactory.listOf(new String[] {s[23]}), s[10], null, action, tooltip, 32);
        button.setEnabled(FeatureFlags.PLATINE_DETECTION.isAvailable());
        bar.add(button);
    }

    private void addAlwaysOnTopToggle(JToolBar bar) {
        String[] s = stringTable;
        Messages tooltip = new Messages(s[12]);
        AlwaysOnTopAction action = new AlwaysOnTopAction(this, "");
        this.alwaysOnTopToggle = ButtonFactory.createRadioButton(null, ButtonFactory.listOf(s[38], s[73]), s[10], null, action, tooltip, 32);
        this.alwaysOnTopToggle.setSelected(this.isAlwaysOnTop());
        bar.add(this.alwaysOnTopToggle);
    }

    final void exportSelection() {
        int[] flags = ModeToolBar.getFlags();

        ProjectDocument context = App.getCurrentDocument();

        if (this.exportOptions == null) {
            this.exportOptions = new OptionDialog(this);
        }

        if (this.exportOptions.showRelativeTo(this) == 2) {
            return;
        }

        List<String> columns = new ArrayList<>();
        if (this.exportOptions.isOptionSelected(stringTable[99])) {
            columns.add(stringTable[98]);
        }

        if (this.exportOptions.isOptionSelected(stringTable[111])) {
            columns.add(stringTable[111]);
        }

        if (this.exportOptions.isOptionSelected(stringTable[91])) {
            columns.add(stringTable[74]);
        }

        if (CollectionUtils.isEmpty(columns)) {
            return;
        }

        Path path = this.getExportDirectory(context);
        File file = path.resolve(context.getFileName()).toFile();

        DirectoryChooser chooser = new DirectoryChooser(path.toFile());
        chooser.setDialogTitle(Messages.get(stringTable[18]));
        chooser.setMultiSelectionEnabled(false);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileSelectionMode(DirectoryChooser.FILES_ONLY);

        String combinedBoltCode = "";

        l1:
        {
            if (this.exportOptions.isFirstRadioSelected()) {
                Predicate<BaseShape> objectFilter = null;

                for (String type : columns) {
                    int stage;
                    if (type.equals(stringTable[98])) {
                        stage = 0;
                    } else if (type.equals(stringTable[111])) {
                        stage = 1;
                    } else if (type.equals(stringTable[74])) {
                        stage = 2;
                    } else {
                        continue;
                    }

                    // Without flags each case also adds the filters of the following ones
                    if (stage == 0) {
                        objectFilter = objectFilter == null ? isType98Or77 : objectFilter.or(isType98Or77);
                        if (flags != null) {
                            continue;
                        }
                        stage = 1;
                    }
                    if (stage == 1) {
                        objectFilter = objectFilter == null ? matchesCategory : objectFilter.or(matchesCategory);
                        if (flags != null) {
                            continue;
                        }
                    }
                    objectFilter = objectFilter == null ? isType74 : objectFilter.or(isType74);
                }

                if (objectFilter == null) {
                    return;
                }

                chooser.setDialogTitle(Messages.get(stringTable[5]));
                chooser.setDialogType(DirectoryChooser.OPEN_DIALOG);

                if (chooser.showSaveDialog(this) != DirectoryChooser.APPROVE_OPTION) {
                    return;
                }

                file = chooser.getSelectedFile();
                this.exportDirectories.put(context, file.toPath().getParent());

                List<BaseShape> objects = this.collectObjects(objectFilter, false, null);
                if (CollectionUtils.isEmpty(objects)) {
                    JOptionPane.showMessageDialog(this, Messages.get(stringTable[128]));
                    return;
                }

                String absolutePath = file.getAbsolutePath();
                Date today = new Date();

                SimpleDateFormat dateFormat = new SimpleDateFormat(stringTable[50]);
                String timestamp = dateFormat.format(today);
                String extension = FilenameUtils.getExtension(absolutePath);
                String baseName = FilenameUtils.removeExtension(absolutePath);

                String generatedFilename = baseName + "" + timestamp + "" + extension;

                if (!Defaults.isWritable(generatedFilename)) {
                    JOptionPane.showMessageDialog(this, stringTable[67] + generatedFilename + stringTable[33] + stringTable[48] + stringTable[93]);
                    return;
                }

                combinedBoltCode = ShapeExporter.exportCombined(objects, absolutePath, generatedFilename);

                if (combinedBoltCode == null) {
                    break l1;
                }

                JOptionPane.showMessageDialog(this, combinedBoltCode);
                if (flags != null) {
                    break l1;
                }
            }

            chooser.setDialogType(DirectoryChooser.SAVE_DIALOG);
            chooser.setSelectedFile(file);

            if (chooser.showSaveDialog(this) != DirectoryChooser.APPROVE_OPTION) {
                return;
            }

            file = chooser.getSelectedFile();
            this.exportDirectories.put(context, file.toPath().getParent());

            String absolutePath = chooser.getSelectedFile().getAbsolutePath();
            String csvExtension = stringTable[79];

            if (absolutePath.endsWith(csvExtension)) {
                absolutePath = absolutePath.substring(0, absolutePath.length() - csvExtension.length());
            }

            for (int i = 0, columnsSize = columns.size(); i < columnsSize; i++) {
                String basePath = absolutePath;
                String[] fields = null;
                String type = stringTable[66];
                String filenameSuffix = "";
                Predicate<BaseShape> objectFilter = null;

                String column = columns.get(i);
                if (column.equals(stringTable[111])) {
                    filenameSuffix = basePath + stringTable[37] + csvExtension;
                    fields = RobotSettings.groupExportFields;
                    objectFilter = matchesCategory;
                } else if (column.equals(stringTable[74])) {
                    filenameSuffix = basePath + stringTable[124] + csvExtension;
                    fields = RobotSettings.exportFields;
                    objectFilter = isType74;
                } else if (column.equals(stringTable[98])) {
                    filenameSuffix = basePath + stringTable[112] + csvExtension;
                    fields = RobotSettings.exportFields;
                    objectFilter = isType98Or77;
                }

                if (!filenameSuffix.equals("")) {
                    List<BaseShape> objects = this.collectObjects(objectFilter, false, null);
                    if (!ShapeExporter.exportTable(objects, fields, filenameSuffix, type)) {
                        JOptionPane.showMessageDialog(this, Messages.get(stringTable[30]));
                        return;
                    }
                }
            }
        }

        if (file != null && CollectionUtils.isBlank(combinedBoltCode)) {
            Log.logger.info(stringTable[7] + file);
            Path targetPath = file.toPath().getParent();

            int confirmation = JOptionPane.showConfirmDialog(
                    this,
                    Messages.get(stringTable[120]) + targetPath + "\n" + Messages.get(stringTable[100]),
                    stringTable[36],
                    JOptionPane.YES_NO_OPTION
            );

            if (confirmation != 0) {
                return;
            }

            FileOpener.open(targetPath);
            if (flags != null) {
                return;
            }
        }

        Log.logger.fatal(stringTable[40]);
    }

    private List<BaseShape> collectObjects(Predicate<BaseShape> objectFilter, boolean filterFlags, Counter2 counter) {
        List<BaseShape> objects = new ArrayList<>();

        if (counter != null) {
            counter.set(0);
        }

        this.forEachObject(gt -> {
            int[] flags = ModeToolBar.getFlags();
            if (objectFilter != null && objectFilter.test(gt)) {
                if (!filterFlags || gt.hasCapability((byte) 2)) {
                    objects.add(gt);
                    if (flags != null) {
                        return;
                    }
                }

                if (counter != null) {
                    counter.increment();
                }
            }
        });

        return objects;
    }

    private void forEachObject(Consumer<BaseShape> objectConsumer) {
        int[] flags = ModeToolBar.getFlags();

        Iterator<ShapeListView> iterator = RobotSettings.listeners.iterator();

        // Without flags the first element is taken without checking hasNext()
        boolean checkNext = flags != null;
        while (true) {
            if (checkNext && !iterator.hasNext()) {
                return;
            }

            ShapeListView table = iterator.next();
            checkNext = true;

            if (table == null && flags != null) {
                continue;
            }

            table.forEachShape(objectConsumer);
        }
    }

    private void importFiles(File[] files) {
        ModeToolBar.getFlags();

        if (files.length > 0) {
            int importedCount = 0;
            String title = Messages.get(stringTable[85]);
            String header = Messages.get(stringTable[29]);

            int dialogResult = JOptionPane.showConfirmDialog(MainFrame3.instance, title, header, JOptionPane.YES_NO_OPTION);
            if (dialogResult == 0) {
                QueryService queryService = App.getCurrentDocument().getQueryService();

                for (File file : files) {
                    if (FilenameUtils.getExtension(file.getAbsolutePath()).toLowerCase().equals(stringTable[46])) {
                        this.importFile(queryService, file);
                        importedCount++;
                    }
                }
            }
        }
    }

    private Path getExportDirectory(Project context) {
        AppPaths paths = AppPaths.getInstance();

        Path directory = this.exportDirectories.computeIfAbsent(context, c -> ensureDirectory(context, paths));

        File dir = directory.toFile();
        if (!dir.exists() && !dir.mkdirs()) {
            Log.logger.warn(stringTable[80] + directory + stringTable[65]);
        }

        return directory;
    }

    private Path ensureDirectory(Project context, AppPaths paths) {
        File studyDir = paths.getExportPath(context).toFile();
        if (!studyDir.exists() && !studyDir.mkdirs()) {
            String message = stringTable[110] + studyDir.getAbsolutePath();
            Log.logger.error(message);

            JOptionPane.showMessageDialog(
                    getInstance(),
                    stringTable[24] + studyDir.getAbsolutePath(),
                    stringTable[27],
                    JOptionPane.WARNING_MESSAGE
            );

            return paths.getDefaultExportPath(context, false);
        } else {
            return studyDir.toPath();
        }
    }

    private void importFile(QueryService queryService, File file) {
        Log.logger.info(stringTable[32] + file.getName());

        Reporter reporter = new Reporter();
        String filename = file.getName().trim();
        String extension = filename.substring(filename.lastIndexOf("") + 1).toLowerCase();

        if (!extension.equals(stringTable[47]) && !extension.equals(stringTable[123])) {
            return;
        }

        TagKind kind = TagKind.DacElements;
        PropertyMap filters = TagMapper.mapping(kind);
        Container2 dummy = queryService.createContainer(kind.getKey(), kind.getTitle(), 0L, filters);
        Layer root = dummy.getRootLayer();
        dummy.release();
        XmlSceneLoader loader = new XmlSceneLoader(this.appContext, reporter);
        String filePath = file.getAbsolutePath();
        loader.importScene(filePath, root, null);
        ReportDialog dialog = new ReportDialog(Messages.get(stringTable[21]), Messages.get(stringTable[20]), reporter.getText(), this);
        dialog.setHelpId(stringTable[113]);
        dialog.setVisible(true);
    }

    void editSettings() {
        String[] strings = new String[] {
                Messages.get(stringTable[4]),
                Messages.get(stringTable[75])
        };
        Integer[] values = new Integer[] {RobotSettings.firstPercentage, RobotSettings.secondPercentage};
        Integer[] mins = new Integer[] {0, 0};
        Integer[] maxs = new Integer[] {100, 100};
        NumberInputDialog dlg = new NumberInputDialog(Messages.get(stringTable[86]), true, "", this);
        Integer[] result = dlg.showDialog(strings, values, mins, maxs);

        if (result != null) {
            RobotSettings.firstPercentage = result[0];
            RobotSettings.secondPercentage = result[1];
        }
    }

    public void updateObject(BaseShape object) {
        if (object == null) {
            return;
        }

        if (object.needsUpdate()) {
            this.refreshObject(object);
        }
    }

    public void refreshIfEditable(BaseShape obj) {
        if (obj == null) {
            return;
        }

        if (obj.isEditable()) {
            this.refreshObject(obj);
        }
    }

    public void refreshObject(BaseShape object) {
        if (object != null) {
            object.invalidate();
            object.setModified(new Date(), true);
            object.setFailed(false);
            object.markChanged(ChangeType.RECALCULATE_SHAPE, false);
        }

        if (mainView != null && mainView.getSelectedObject() == object) {
            mainView.refreshSelection();
        }

        if (this.summaryPanel != null) {
            this.summaryPanel.refresh();
        }
    }

    public void applyProperties(List<BaseShape> objects, List<PropertyMap> properties) {
        int[] flags = ModeToolBar.getFlags();
        if (this.reporter != null) {
            this.reporter.clear();
            this.reporter.add(stringTable[94], stringTable[125] + (new Date()).toString());
        }
        int index = 0;

        Iterator<BaseShape> iterator = objects.iterator();
        boolean checkNext = flags != null;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            BaseShape object = iterator.next();
            PropertyMap pm = properties.get(index);
            PropertyMap updates = (PropertyMap) pm.get(stringTable[39]);

            boolean overwrite = pm.getBoolean(stringTable[121], false);

            if (overwrite) {
                object.applyProperties(updates, overwrite);
            }

            ++index;
        }

        if (this.pendingTask != null) {
            this.pendingTask.cancel();
        }

        this.pendingTask = TaskManager.createTask(objects, properties, this.key, this.properties, this.reporter);

        if (this.pendingTask != null) {
            this.pendingTask.addListener(this);
            Messages progressText = new Messages(stringTable[22]);
            this.appContext.showStatus(progressText, 0, Messages.DEFAULT);
            this.pendingTask.start();
        }
    }

    public void prepareSelection(List<BaseShape> objects, boolean onlySelected, boolean repairOnly) {
        int[] flags = ModeToolBar.getFlags();

        List<BaseShape> selectedObjects = new ArrayList<>();
        List<PropertyMap> mappings = new ArrayList<>();

        Iterator<BaseShape> iterator = objects.iterator();
        boolean checkNext = flags != null;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            BaseShape object = iterator.next();
            boolean include = true;
            boolean isSelected = object.isSelected();
            if (onlySelected && !isSelected) {
                continue;
            }

            if (repairOnly) {
                include = (object instanceof DerivedShape && flags != null) || object.getIssueCount() != 0;
            }

            if (!include) {
                continue;
            }

            selectedObjects.add(object);
            PropertyMap options = new PropertyMap();
            options.put(stringTable[103], Boolean.valueOf(false));
            options.put(stringTable[129], Boolean.valueOf(false));

            if (object.hasTwoParts()) {
                for (int j = 0; j < 2; ++j) {
                    options.put(stringTable[58] + j, Boolean.valueOf(true));
                }
                if (flags == null) {
                    options.put(stringTable[63], Boolean.valueOf(true));
                }
            } else {
                options.put(stringTable[63], Boolean.valueOf(true));
            }

            options.put(stringTable[61], Boolean.valueOf(object.getType().equals(stringTable[98])));
            mappings.add(options);
        }

        this.applyProperties(selectedObjects, mappings);
    }

    public void processObjects(List<BaseShape> selection) {
        this.lastTimestamp = System.currentTimeMillis();
        this.prepareSelection(selection, false, false);
    }

    public void recalculateObjects(List<BaseShape> objects, boolean onlySelected, boolean repairOnly) {
        this.progressPanel.setVisible(true);

        int[] flags = ModeToolBar.getFlags();

        this.progressPanel.setMessage(stringTable[81]);
        this.progressPanel.setIndeterminate(true);
        Log.logger.info(stringTable[34]);
        int count = 0;

        Iterator<BaseShape> iterator = objects.iterator();
        boolean checkNext = flags != null;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            BaseShape object = iterator.next();
            boolean process = true;
            boolean selected = object.isSelected();

            if (onlySelected && !selected) {
                continue;
            }

            if (repairOnly) {
                process = (object instanceof DerivedShape && flags != null) || object.getIssueCount() != 0;
            }

            if (!process || !object.isEditable()) {
                continue;
            }

            ++count;
            this.refreshObject(object);
        }

        this.summaryPanel.refresh();

        Log.logger.info(stringTable[31]);
        this.progressPanel.setVisible(false);

        this.progressPanel.setMessage("");
        int finalCount = count;
        JOptionPane.showMessageDialog(
                this,
                new Messages(stringTable[102], finalCount),
                Messages.get(stringTable[25]),
                JOptionPane.INFORMATION_MESSAGE
        );
    }

    @Override
    public void onEvent(TaskEvent event) {
        int[] flags = ModeToolBar.getFlags();

        PropertyMap request = event.getProperties();
        Task task = (Task) request.get(stringTable[11]);
        int line = (Integer) request.get(stringTable[105]);
        int status = (Integer) request.get(stringTable[3]);
        int messageType = (Integer) request.get(stringTable[114]);
        double progress = (Double) request.get(stringTable[119]);

        if (this.progressPanel != null) {
            if (status == 3) {
                SwingUtilities.invokeLater(new TaskCompletionHandler(this));
                SwingUtilities.invokeLater(new CompletionNotifier(this));

                if (flags != null) {
                    request.put(stringTable[69], progress);
                    return;
                }
            }

            SwingUtilities.invokeLater(new ProgressDisplay(this));
            SwingUtilities.invokeLater(new ProgressUpdate(this, (int)(progress * 100)));
        }

        request.put(stringTable[69], progress);
    }

    @Override
    public void setVisible(boolean visible) {
        int[] flags = ModeToolBar.getFlags();

        if (visible) {
            AppContext.getKeyDispatcher().addKeyHandler(this);

            if (flags == null) {
                AppContext.getKeyDispatcher().removeKeyHandler(this);
            }
        } else {
            AppContext.getKeyDispatcher().removeKeyHandler(this);
        }

        super.setVisible(visible);
    }

    @Override
    public void setFocused(boolean focused) {
        this.ignoreArrowKeys = focused;
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        if (this.ignoreArrowKeys) {
            switch (event.getKeyCode()) {
                case KeyEvent.VK_HOME:
                case KeyEvent.VK_END:
                case KeyEvent.VK_LEFT:
                case KeyEvent.VK_UP:
                case KeyEvent.VK_RIGHT:
                case KeyEvent.VK_DOWN:
                    return true;
            }
        }

        return false;
    }

    private final List<PropertyMap> clipboard = new ArrayList<>();

    /** Keeps the states of the shapes to be pasted, as they are now. */
    public void copy(List<BaseShape> shapes) {
        clipboard.clear();
        for (BaseShape shape : shapes) {
            clipboard.add(shape.exportState());
        }
    }

    /** Keeps the shape to be pasted and deletes it. */
    public void cut(BaseShape shape) {
        copy(List.of(shape));
        shape.setDeleted(true);
        refreshViews();
    }

    /** Gives the target the kept state of the copied shape. */
    public void paste(BaseShape target) {
        if (!clipboard.isEmpty()) {
            target.applyProperties(clipboard.get(0), true);
            refreshViews();
        }
    }

    public void refreshViews() {
        Set selected = new HashSet<>();
        SceneNode selectedObj = this.getCurrentObject();

        if (selectedObj != null) {
            selected.add(selectedObj);
        }

        ProjectDocument document = selectedObj != null ? selectedObj.getDocument() : App.getCurrentDocument();
        this.viewPanel.showPanelObjects(selected, document, false);
        this.viewPanel.getEditorViewer().setAutoFit(true);

        if (this.mainView != null) {
            this.mainView.showObjects(selected, document, false);
        }
    }

    public void lookAt(BaseShape object) {
        this.viewPanel.getEditorViewer().focusOn(object, null, true, CameraMode.LOOKAT);

        if (this.mainView != null) {
            this.mainView.getViewer().focusOn(object, null, true, CameraMode.LOOKAT);
        }
    }

    static final FileFilter modelFileFilter;
    static final FileFilter otherFileFilter;
    private static final String[] tableColumnNames;
}
