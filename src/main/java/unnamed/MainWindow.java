package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

public class MainWindow implements KeyHandler, Supplier<JFrame>, FocusState {

    private static File lastDirectory;
    static boolean alwaysOnTop;
    static Dimension windowSize = new Dimension(1000, 800);
    private Document document = null;
    boolean navigationEnabled = false;
    JRadioButton modeButton = null;


    public Document getDocument() {
        return document;
    }

    public static void open(AppContext appContext)
    {
        if (instance == null) {
            instance = new MainWindow(appContext);
        }

        instance.show();
    }

    private MainWindow(AppContext appContext) {

        ProjectDocument context = App.getCurrentDocument();
        final QueryService queryService = context.getQueryService();

        context.ensureLoaded();
        context.ensureIndexed();
    final JFrame parentWindow = appContext.getFrame();

        frame = new PrimaryFrame(this);
        document = (Document) appContext;
        frame.addWindowFocusListener(new FocusTracker(this));

        controller = new ImportExportController(document, context);

        // set window icon
        final URL iconPath = IconLocator.getPrefixedUrl(strings[51]);

        final ArrayList<Image> icons = new ArrayList<>();
        icons.add(SvgRenderer.renderSvg(iconPath, 10));
        icons.add(SvgRenderer.renderSvg(iconPath, 12));
        icons.add(SvgRenderer.renderSvg(iconPath, 14));
        icons.add(SvgRenderer.renderSvg(iconPath, 16));
        icons.add(SvgRenderer.renderSvg(iconPath, 18));
        icons.add(SvgRenderer.renderSvg(iconPath, 20));

        frame.setIconImages(icons);

        final String part1Title = Messages.get(strings[36]);
        final String part2Title = strings[81];
        final Group collectionRoot = queryService.getTreeSource();
        collectionRoot.setActive(true);

        final CategoryNode root = collectionRoot.getRoot();

        final String[] iconNames = Settings2.getTags();
        final boolean editMode = Settings2.isCompact();
        final int itemReference = Settings2.getDepth();

        Settings2.reload();
        final PropertyMap tagMap1 = ColumnFactory.buildPrimary(iconNames);
        final PropertyMap tagMap2 = ColumnFactory.buildSecondary(iconNames);
        final ArrayList patterns = Settings2.getFilters();
        final PropertyMap tagMap3 = Settings2.getExtras();

        final CategoryTreeModel categoryTreeModel = new CategoryTreeModel(root, iconNames);
        categoryTreeModel.addTreeModelListener(new TreeListener());

        final ObjectTree collectionTree = new ObjectTree(collectionRoot, categoryTreeModel,
                Settings2.iconNames, editMode, itemReference, tagMap1, tagMap2, patterns, tagMap3);

        App.getEvents().addListener(collectionTree);
        AppContext2.getEvents().addListener(collectionTree);

        collectionTree.setSource(document.getRootNode());
        collectionTree.setAutoCreateRowSorter(true);
        collectionTree.setHorizontalScrollEnabled(true);
        collectionTree.expandAll();
        String[] tags = MainWindow.defaultTags;
        String foo = Settings2.getOptions();
        if (foo != null) tags = foo.split("");
        final SearchFieldPanel searchFieldPanel = new SearchFieldPanel(document, tags);
        searchFieldPanel.addChangeListener(collectionTree);

        JPanel treeWrapper = new JPanel(new BorderLayout());
        treeWrapper.add(searchFieldPanel, strings[48]);
        treeWrapper.add(new JScrollPane(collectionTree), strings[67]);

        final PropertyMap settings = new PropertyMap();
        settings.put(strings[37], collectionRoot);
        settings.put(strings[70], collectionTree);
        settings.put(strings[46], treeWrapper);
        settings.put(strings[2], part1Title);
        settings.put(strings[79], part2Title);
        Settings2.properties = settings;

        collectionRoot.setSelectionListener(null);

                toolBar = createToolBar();

        if (controller.getSource() == null) {
            Arrays.stream(toolBar.getComponents()).forEach(component -> {
                if (component.getName() == MainWindow.strings[107]) {
                    component.setEnabled(false);
                }
            });
        }

        final Container topContainer = frame.getContentPane();
        topContainer.add(strings[48], toolBar);
        frame.getContentPane().add(strings[13], treeWrapper); // tree of items

        frame.setTitle(Messages.get(strings[66]));
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setSize(windowSize);
        frame.setLocationRelativeTo(parentWindow);
        frame.setAlwaysOnTop(alwaysOnTop);
        frame.toFront();
    }

    private JFrame frame;
    private ImportExportController controller;
    private JToolBar toolBar;
    private boolean flagOption;
    private static MainWindow instance;

    final void rebuildToolBar() {
        if (toolBar != null) {
            frame.getContentPane().remove(toolBar);
        }

        toolBar = createToolBar();
        frame.getContentPane().add(strings[23], toolBar);
    }

    public void show() {

        frame.setVisible(true);
        frame.revalidate();
        frame.repaint();
    }

    private JToolBar createToolBar() {

        final JToolBar bar = new JToolBar(JToolBar.HORIZONTAL);
        bar.setFloatable(false);
        String title = MainWindow.strings[109];
        String cmd = null;
        int iconSize = AppPaths.getIconSize();
        if (iconSize <= 0) iconSize = 32;

        this.modeButton = ButtonFactory.createRadioButton(Messages.DEFAULT,
                strings[19], strings[62], strings[55],
                strings[28], title, cmd, new ToggleAction(this, ""),
                new Messages(strings[101]), iconSize);
        this.modeButton.setSelected(alwaysOnTop);
        bar.add(this.modeButton);

        bar.add(this.createSeparator());

        bar.add(ButtonFactory.createButton(null,
                strings[84],
                strings[53],
                strings[74],
                strings[65], title, cmd,
                ButtonFactory.listenerFor(this::exportToDirectory), new Messages(strings[34]), iconSize));

        if (NativeSupport.isAvailable()) {
            bar.add(ButtonFactory.createButton(null,
                    strings[84],
                    strings[53],
                    strings[74],
                    strings[65], title, cmd,
                    ButtonFactory.listenerFor(this::importFiles), new Messages(strings[24]), iconSize));
        }

        bar.add(createSeparator());

        JButton report = ButtonFactory.createButton(null, strings[111],
                strings[108], strings[57], strings[72], title,
                cmd, ButtonFactory.listenerFor(() -> new ReportFrame(this.frame, controller).show()),
                new Messages(strings[54]), iconSize);
        report.setName(strings[103]);
        if (controller.getSource() == null) {
            report.setEnabled(false);
        }
        bar.add(report);

        flagOption = false;
        JCheckBox opt = new JCheckBox(strings[25]);
        opt.addActionListener((ignored) -> flagOption = opt.isSelected());
        bar.add(opt);

        bar.add(Box.createHorizontalGlue());
        double scale = Prefs.getSpacing();
        SpinnerNumberModel model0 = new SpinnerNumberModel(scale, 1.0, 10.0, 1.0);
        model0.addChangeListener(e -> applySpacing(model0.getValue().toString()));
        bar.add(new JLabel(strings[4]));

        JSpinner sc0 = new JSpinner(model0);
        sc0.setMaximumSize(new Dimension(150, 25));
        bar.add(sc0);

        scale = Prefs.getRatio();

        SpinnerNumberModel model = new SpinnerNumberModel(scale, 1.0, 20.0, 1.0);
        model.addChangeListener(e -> this.applyRatio(model.getValue().toString()));
        bar.add(new JLabel(strings[63]));
        JSpinner sc = new JSpinner(model);
        sc.setMaximumSize(new Dimension(150, 25));
        bar.add(sc);

        bar.add(ButtonFactory.createButton(Messages.DEFAULT,
                strings[29],
                strings[96],
                strings[96],
                strings[96], title, cmd,
                null, new Messages(strings[58]), iconSize));

        return bar;
    }

    private void applyRatio(String value) {
        try {
            Prefs.setRatio(Double.parseDouble(value));
        } catch (NumberFormatException ne) {
            Log.logger.error( new StringBuilder(strings[68]).append(value).append(strings[26]).toString());
        }
    }

    private void applySpacing(String s) {
        try {
             Prefs.setSpacing(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            Log.logger.error( new StringBuilder(strings[94]).append( s).append(strings[92]).toString());
        }
    }

    private JToolBar.Separator createSeparator() {
        return new JToolBar.Separator(new Dimension(30, 10));
    }

    @Override
    public void setFocused(boolean focused) {
        navigationEnabled = focused;
    }

    @Override
    public boolean handleKey(KeyEvent e) {
        if (!navigationEnabled) return false;

        switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_END:
                return true;
            default:
                break;
        }

        return false;
    }

    public boolean canEdit() {
        return !navigationEnabled;
    }

    @Override
    public JFrame get() {
        return frame;
    }

    private static final String[] defaultTags;

    private void importFiles() {

        DirectoryChooser chooser = new DirectoryChooser(lastDirectory);
        chooser.setDialogTitle(strings[80]);

        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);

        final FileNameExtensionFilter filter = new FileNameExtensionFilter(
                strings[15], strings[85], strings[110]);
        chooser.addChoosableFileFilter(filter);

        int returnVal = chooser.showDialog(frame, strings[44]);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            ProjectDocument context = App.getCurrentDocument();
            File selectedFile = chooser.getSelectedFile();

            if (selectedFile == null || !selectedFile.isFile()) return;

            if (!selectedFile.exists()) return;

            final List<ImportItem> items = ImportItem.readItems(selectedFile.toPath());

            if (CollectionUtils.isEmpty(items)) {
                Log.logger.error(CollectionUtils.format(strings[75], selectedFile));
                return;
            }

            final Map<ItemType2, List<ImportItem>> itemTypeToItemsMap = new HashMap<>();

            final Layer target = buildQuery(context);

            final List<String> failures = new ArrayList<>();

            int nulls = 0;

            for (ImportItem item : items) {
                if (item == null) {
                    nulls++;
                    continue;
                }
                if (!controller.importItem(item, context, itemTypeToItemsMap)) {
                    failures.add(item.getName());
                }
            }

            for (ItemType2 type : ItemType2.values()) {
                final List<ImportItem> list = itemTypeToItemsMap.get(type);
                controller.importType(type, target, list);
            }

            if (nulls > 0) {
                Log.logger.warn( new StringBuilder( String.valueOf( nulls)).append( strings[87]).toString());
            }

            final int failureCount = failures.size();

            if (failureCount > 0) {
                Log.logger.warn( new StringBuilder(String.valueOf( failureCount)).append(strings[104]).toString());
                String reason = failures.stream().limit(5).collect(Collectors.joining(strings[31]));

                if (failureCount > 5) {
                    Log.logger.warn(CollectionUtils.format(strings[6], reason, failureCount - 5));
                } else {
                    Log.logger.warn(new StringBuilder(strings[5]).append(reason).append("").toString());
                }
            }

            Log.logger.info( new StringBuilder(strings[42]).append( selectedFile.toString()).toString());

            Transaction transaction = target.getTransaction();
            transaction.apply(ChangeType.STRUCTURE_MODIFIED, target, false, null);
        }
    }

    private void exportToDirectory() {

        DirectoryChooser chooser = new DirectoryChooser(lastDirectory);
        chooser.setDialogTitle(strings[47]);

        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);

        int returnVal = chooser.showDialog(frame, strings[61]);

        if (returnVal == JFileChooser.APPROVE_OPTION) {

            final File selectedFile = chooser.getSelectedFile();

            if (selectedFile == null || !selectedFile.isDirectory()) return;

            final ProjectDocument context = App.getCurrentDocument();

            context.ensureLoaded();
            context.ensureIndexed();

            lastDirectory = selectedFile;

            final Layer fullTree = buildQuery(context);
            final ProgressHost host = (ProgressHost) document.getProgressHost();
            final ProgressDialog3 dialog2 = new ProgressDialog3(host);
            dialog2.setTitle(Messages.get(strings[86]));
            final Consumer<Float> cb = f -> {
                dialog2.setProgress(f);
                dialog2.setMessage(Messages.get(strings[32]));
            };

            if (controller != null) {
                host.attach(dialog2);
                dialog2.show();

                CompletableFuture.runAsync(() -> controller.exportTo(selectedFile, fullTree, this.flagOption, cb))
                        .<Boolean>thenApplyAsync(e -> {
                            ReportFrame report = new ReportFrame(frame, controller);
                                    report.show();
                            controller.getSource().save(controller.getTarget(),
                                    controller.getItems(), controller.getFormat());
                            // re-enable the report button now that there is a source
                            Arrays.stream(toolBar.getComponents()).forEach(component -> {
                                if (strings[107].equals(component.getName())) {
                                    if (!component.isEnabled()) {
                                        component.setEnabled(true);
                                    }
                                }
                            });

                            dialog2.setMessage(Messages.get(strings[14]));
                            host.detach(dialog2);

                            return true;
                        }).exceptionally(ex -> {
                            Log.logger.error(Log.stackTrace(ex));
                            host.detach(dialog2);
                            return false;
                        });
            }
        }
    }

    private Layer buildQuery(ProjectDocument context) {
        final TagKind tagKind = TagKind.TagElements;

        final PropertyMap props = TagMapper.mapping(tagKind);
        return context.getQueryService()
                .createContainer(tagKind.getKey(), tagKind.getTitle(), 0L, props)
                .getRootLayer();
    }

    public String buildSummary() {

        String title = strings[60];
        String tab = strings[97];
        String tabEOL = tab + strings[7];

        String cit = strings[40] +
                strings[45] +
                strings[76] +
                strings[88] +
                strings[69] +
                strings[93] +
                strings[78] +
                strings[89] +
                strings[90] +
                title +
                strings[82] +
                strings[10] +
                strings[77] +
                strings[41] +
                tabEOL +
                strings[8];

        String shift = String.format(strings[105], Settings2.getScale());
        String gap = String.format(strings[49], Settings2.getMargin());

        String prefix = strings[30] +
                getIconText(strings[106]) +
                strings[99] +
                tab +
                strings[91] +
                strings[17] +
                gap + strings[1] +
                tabEOL +
                strings[38] +
                getIconText(strings[71]) +
                strings[27] +
                tab +
                strings[102] +
                shift +
                strings[100] +
                gap +
                strings[35] +
                strings[52] +
                tabEOL +
                strings[38] +
                getIconText(strings[11]) +
                strings[27] +
                tab +
                strings[59] +
                shift +
                strings[43] +
                tabEOL +
                strings[95] +
                strings[21] +
                strings[0] +
                strings[20] +
                strings[98] +
                tabEOL +
                strings[39] +
                strings[38] +
                getIconText(strings[73]) +
                strings[27] +
                tab + strings[56] +
                tabEOL +
                strings[38] +
                getIconText(strings[3]) +
                strings[27] +
                tab +
                strings[9] +
                tabEOL +
                strings[21] +
                strings[21] +
                strings[0] +
                strings[20] +
                strings[16] +
                strings[21] +
                strings[83] +
                tabEOL +
                strings[18] +
                strings[12];

        return cit + prefix;
    }

    private String getIconText(String name) {
        ImageIcon icon = IconLoader.load("", (String) Settings2.iconNames.get(name), 32);

        final String crop = icon.getDescription();

        if (crop != null) {
            return crop.replace(strings[22], strings[33]);
        } else {
            Log.logger.error( new StringBuilder(strings[64]).append(name).toString());
            return "";
        }
    }

    private static final String[] strings;

    // decodes the string table: two blocks of length-prefixed chunks, each chunk xor-masked
    static {
        String[] table = new String[112];
        int count = 0;
        String block = "";
        int blockLength = block.length();
        char chunkLength = '\u0004';
        int key = 30;
        boolean secondBlock = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = block.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 41;
                        break;
                    case 1:
                        mask = 127;
                        break;
                    case 2:
                        mask = 90;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    case 4:
                        mask = 21;
                        break;
                    case 5:
                        mask = 42;
                        break;
                    default:
                        mask = 83;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < blockLength) {
                chunkLength = block.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            block = "";
            blockLength = block.length();
            chunkLength = '\u0003';
            key = 99;
            secondBlock = true;
            pos = -1;
        }
        strings = table;
        defaultTags = new String[]{strings[50]};
    }
}
