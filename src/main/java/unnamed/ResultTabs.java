package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class ResultTabs {
    public static final String keyDefault;
    public static final String keyArray;
    public static final String keyIndex;
    public static final String keyName;
    public static final String keyHeight;
    public static final int defaultHeight = 18;

    public static Color highlightColor = new Color(0, 0.5F, 0);  // dark green

    protected static final String[] defaultHeaders;
    protected JPanel rootPanel;
    protected JTabbedPane tabs = null;
    private JPanel currentPanel = null;
    private static final String[] STRINGS;

    public ResultTabs(final JPanel rootPanel) {
        this.rootPanel = rootPanel;
    }

    public JPanel buildTablePanel(TabSpec tabSpec, PropertyMap propMap, GridTable grid) {
        final String index = tabSpec.getSettingsKey();
        tabSpec.bindTable(grid);
        grid.setRows(tabSpec.getResult().getRows());
        grid.setAutoCreateRowSorter(true);
        grid.setHorizontalScrollEnabled(true);
        grid.setFilter(null);
        final String[] defaults = defaultHeaders;
        final String nameHeaders = loadName(propMap, index);
        final String[] allHeaders = (nameHeaders != null) ? nameHeaders.split("")
                : defaults;
        final SearchFieldPanel searchPanel = new SearchFieldPanel(tabSpec.getResult(), allHeaders);
        searchPanel.addChangeListener(grid);
        final LayoutBuilder tabLayout = new LayoutBuilder(STRINGS[2], STRINGS[8], STRINGS[7]);
        final JPanel tab = new JPanel(tabLayout.build());
        tab.add(searchPanel, STRINGS[16]);
        final JScrollPane scrollPane = new JScrollPane(grid);
        tab.add(scrollPane, STRINGS[0]);
        this.addTab(tab, tabSpec.getTitle(), tabSpec.getIcon(), tabSpec.getToolTip());
        return tab;
    }

    public void addTab(final JPanel panel, final String name, final Icon icon, final String descr) {
        if (tabs == null) {
            tabs = new JTabbedPane();
            rootPanel.add(tabs);
        }
        currentPanel = panel;
        tabs.addTab(name, icon, panel, descr);
    }

    public JPanel buildTabPanel(TabSource src) {
        final JPanel panel = new JPanel(new BorderLayout());
        addTab(panel, src.getTitle(), null, src.getToolTip());
        return panel;
    }

    public void collapseTabs() {
        JPanel displayed = getCurrentPanel();
        if ((displayed != null) && (tabs != null) && (tabs.getTabCount() <= 1)) {
            rootPanel.remove(tabs);
            tabs.removeTabAt(0);
            tabs = null;
            rootPanel.add(getCurrentPanel());
        }
    }

    //--- Settings helpers ---

    public static PropertyMap mergeSettings(PropertyMap src, PropertyMap dest, String index) {
        final String key = CollectionUtils.isEmpty(index) ? "" : "" + index;
        final String filterKey = STRINGS[4] + key;
        final String indexKey = STRINGS[3] + key;
        final String filesKey = STRINGS[1] + key;
        final String optionsKey = STRINGS[13] + key;
        if (dest == null) {
            dest = new PropertyMap();
        }
        if (src.containsKey(filterKey)) {
            dest.put(filterKey, ((String) src.get(filterKey)).split(""));
        }
        if (src.containsKey(filesKey)) {
            final String filesString = (String) src.get(filesKey);
            if (filesString != null) {
                dest.put(filesKey, ColumnFactory.parseList(filesString));
            }
        }
        if (src.containsKey(optionsKey)) {
            dest.put(optionsKey, ColumnFactory.parseMap((String) src.get(optionsKey)));
        }
        if (src.containsKey(indexKey)) {
            dest.put(indexKey, src.get(indexKey));
        }
        return dest;
    }

    public static String[] loadStringArray(PropertyMap props, String index) {
        if (props == null) {
            return null;
        }
        final String key = STRINGS[19] + (CollectionUtils.isEmpty(index) ? "" : "" + index);
        String[] array = (String[]) props.get(key);
        if (array == null) {
            array = (String[]) props.get(STRINGS[20]);
        }
        return array;
    }

    public static List<PropertyMap> loadSubsettings(PropertyMap props, String index) {
        if (props == null) {
            return null;
        }
        final String key = STRINGS[6] + (CollectionUtils.isEmpty(index) ? "" : "" + index);
        List<PropertyMap> array = (List<PropertyMap>) props.get(key);
        if (array == null) {
            array = (List<PropertyMap>) props.get(STRINGS[11]);
        }
        return array;
    }

    public static PropertyMap loadSection(PropertyMap props, String index) {
        if (props == null) {
            return null;
        }
        final String key = STRINGS[5] + (CollectionUtils.isEmpty(index) ? "" : "" + index);
        PropertyMap section = (PropertyMap) props.get(key);
        if (section == null) {
            section = (PropertyMap) props.get(STRINGS[15]);
        }
        return section;
    }

    public static String loadName(PropertyMap props, String index) {
        final String key = STRINGS[18] + (CollectionUtils.isEmpty(index) ? "" : "" + index);
        return (String) props.get(key);
    }

    public static int loadRowHeight(PropertyMap props, String index) {
        if (props == null) {
            return defaultHeight;
        }
        final String key = STRINGS[24] + (CollectionUtils.isEmpty(index) ? "" : "" + index);
        return props.containsKey(key)
                ? Integer.parseInt((String) props.get(key))
                : defaultHeight;
    }

    public static boolean isVisible(PropertyMap props, String index) {
        if (props == null) {
            return true;
        }
        final String key = STRINGS[22] + (CollectionUtils.isEmpty(index) ? "" : "" + index);
        return !(props.containsKey(key) && ((String) props.get(key)).equalsIgnoreCase(STRINGS[12]));
    }

    public static String loadTitle(PropertyMap props, String index) {
        if (props == null) {
            return null;
        }
        final String key = STRINGS[23] + (CollectionUtils.isEmpty(index) ? "" : "" + index);
        return (String) props.get(key);
    }

    public JPanel getCurrentPanel() {
        return currentPanel;
    }

    public Component getDisplayed() {
        return (tabs != null) ? tabs : currentPanel;
    }

    // Decodes one packed block of strings into the target array and returns the new count
    private static int unpack(String packed, int partLength, int seed, String[] into, int count) {
        int offset = -1;
        while (true) {
            char[] chars = packed.substring(++offset, offset + partLength).toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 74;
                        break;
                    case 1:
                        key = 105;
                        break;
                    case 2:
                        key = 65;
                        break;
                    case 3:
                        key = 9;
                        break;
                    case 4:
                        key = 22;
                        break;
                    case 5:
                        key = 109;
                        break;
                    default:
                        key = 118;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ key));
            }
            into[count++] = new String(chars).intern();
            if ((offset += partLength) >= packed.length()) {
                return count;
            }
            partLength = packed.charAt(offset);
        }
    }

    static {
        // Strings are stored encoded and unpacked once when the class loads
        String[] decoded = new String[25];
        int count = unpack("", '\u0006', 75, decoded, 0);
        unpack("", '\r', 90, decoded, count);
        STRINGS = decoded;
        keyIndex = STRINGS[6];
        keyArray = STRINGS[9];
        keyDefault = STRINGS[19];
        keyName = STRINGS[5];
        keyHeight = STRINGS[17];
        defaultHeaders = new String[] { STRINGS[14], STRINGS[10], STRINGS[21] };
    }
}
