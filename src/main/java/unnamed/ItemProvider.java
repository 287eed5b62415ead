/*
 * Builds the rows of a property panel for one element. createItems assembles three top-level
 * groups: a root group of style, visibility and name rows, a group filled from the Dispatcher's
 * keys, and a creator, delete and date row group. createComponent and describe turn those same
 * rows into a Swing component or into text lines. The EnabledState values that callers pass down
 * through createMainItems and createNameRow decide each slot, and a hidden slot usually becomes
 * the shared hiddenItem placeholder. Display strings come from the static TEXTS table, which the
 * static initializer fills before building hiddenItem, tooltip and groupHeader from it.
 */
package unnamed;

import annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Abstract ItemFactory whose non-private builder methods can be overridden by subclasses.
 * createEmptyItems, for example, returns no rows here.
 */
public abstract class ItemProvider implements ItemFactory {

    /**
     * One shared placeholder row that fills a slot when its state is HIDDEN, when a key has no
     * case of its own, or when a state argument is null.
     */
    public static final Item hiddenItem;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    protected static Description tooltip;
    /**
     * Width passed to the size, pivot, position and localize buttons. It is static, so a change
     * affects every instance built afterwards. The name row uses a literal 32 instead.
     */
    protected static int fieldWidth;
    static Section2 groupHeader;
    /**
     * Static, so every root group built by any instance receives this same AtomicBoolean, which
     * starts false.
     */
    private static AtomicBoolean collapsedFlag;
    /**
     * Shared across every attribute group built by createRootItems, and it starts true.
     */
    private static AtomicBoolean expandedFlag;
    private static final String[] TEXTS;

    static {
        // Decodes the string table used by this class.
        String[] texts = new String[54];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 23;
        int xorKey = 106;
        boolean lastPart = false;
        int pos = -1;
        // Reads the data in chunks. Each chunk's characters are XORed with xorKey combined with a
        // mask that repeats every seven positions, then stored interned in texts, and the
        // character right after a chunk gives the next chunk's length. When the first data runs
        // out, the loop switches once to a second segment with its own key and starting length,
        // then stops at the end of that segment.
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 81;
                        break;
                    case 1:
                        mask = 89;
                        break;
                    case 2:
                        mask = 70;
                        break;
                    case 3:
                        mask = 77;
                        break;
                    case 4:
                        mask = 101;
                        break;
                    case 5:
                        mask = 26;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (xorKey ^ mask));
            }
            texts[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // pos restarts at -1 because the loop increments it before reading the first chunk.
            data = "";
            dataLength = data.length();
            chunkLength = 44;
            pos = -1;
            xorKey = 15;
            lastPart = true;
        }
        TEXTS = texts;
        // Runs only after TEXTS is assigned, because the placeholder and both descriptions read
        // entries from it.
        hiddenItem = new Item(new Messages(TEXTS[28]), Element2.DEFAULT_KEY, new Config3(null), null);
        tooltip = new Description().withText(TEXTS[13]);
        fieldWidth = 32;
        groupHeader = new Description().withText(TEXTS[19]).withDetail(TEXTS[36]).withHeader("").withFooter("");
        collapsedFlag = new AtomicBoolean(false);
        expandedFlag = new AtomicBoolean(true);
    }

    @Override
    public JComponent createComponent(Element2 element) {
        // Rebuilds the rows through createItems on every call, so an overridden builder also
        // changes the component.
        return Items.toComponent(createItems(element));
    }

    @Override
    public Row[] createItems(Element2 element) {
        // The order is fixed: root group, dispatcher attribute group, then the name row. describe
        // walks the rows in this same order.
        return new Row[]{
            new ItemGroup(null, new Row[]{createRoot(element)}),
            new ItemGroup(null, createRootItems(element)),
            new ItemGroup(null, new Row[]{createDefaultRow(element)})
        };
    }

    @Override
    public String describe(@NotNull Element2 element) {

        // The fixed header lines come first, then the identifier line, then each top-level row
        // appends its own lines starting at indent 0.
        List<String> lines = new ArrayList<>();
        addLines(lines);
        lines.add(new StringBuilder(TEXTS[40]).append(element.getIdentifier()).toString());
        Row[] items = createItems(element);
        for (Row item : items) {
            item.appendTo(lines, 0);
        }
        return String.join("\n", lines);
    }

    private static void addLines(List<String> lines) {
        lines.add(TEXTS[12]);
        lines.add(TEXTS[35]);
        lines.add(TEXTS[2]);
        lines.add(TEXTS[31]);
        lines.add(TEXTS[23]);
    }

    @Override
    public ItemGroup createRoot(Element2 element) {
        // Common items come first, followed by one titled group holding the default items. The
        // capacity of 25 is only an initial size.
        List<Row> items = new ArrayList<>(25);
        Messages title = new Messages(TEXTS[30]);
        List<Row> commonItems = createCommonItems(element);
        items.addAll(commonItems);
        List<Row> defaultItems = createDefaultItems(element);
        // Binds the default-items group to the static collapsedFlag, so all such groups share one
        // flag object.
        Row group = new ItemGroup(title, defaultItems).bindExpanded(collapsedFlag);
        items.add(group);
        Row[] arr = items.toArray(new Row[items.size()]);
        ItemGroup result = new ItemGroup(null, 0, groupHeader, arr);
        return result;
    }

    public List<Row> createCommonItems(Element2 element) {
        // The eight states are positional. The first and seventh go to BaseVisibility, and the
        // rest go to ColorVisibility. The eighth also controls the name item, so passing ENABLED
        // there adds it.
        return createMainItems(element, EnabledState.HIDDEN, EnabledState.HIDDEN, EnabledState.ENABLED, EnabledState.ENABLED, EnabledState.ENABLED, EnabledState.ENABLED, EnabledState.HIDDEN, EnabledState.ENABLED);
    }

    public List<Row> createMainItems(Element2 element, EnabledState state1, EnabledState state2, EnabledState state3, EnabledState state4, EnabledState state5, EnabledState state6, EnabledState state7, EnabledState state8) {
        ColorVisibility vis1 = new ColorVisibility(state2, state3, state4, state5, state6, state8);
        BaseVisibility vis2 = new BaseVisibility(state1, state7);
        List<Row> list = new ArrayList<>();
        // The result is always the color group, then the row group, then the name slot, in that
        // order.
        addColorGroup(element, vis1, list);
        addRowGroup(element, vis2, list);
        addNameItem(element, state8, list);
        return list;
    }

    private void addRowGroup(Element2 element, BaseVisibility visibility, List<Row> result) {
        List<Row> items = createPropagationItems(element, visibility);
        Description title = ComponentUtil.createRowGroupDescription();
        title.withFooter("");
        result.add(new ItemGroup(null, 1, title, (Row[]) items.toArray(new Row[items.size()])));
    }

    private void addColorGroup(Element2 element, ColorVisibility visibility, List<Row> result) {
        List<Row> items = createVisibilityItems(element, visibility);
        Description title = ComponentUtil.createColorGroupDescription();
        title.withFooter("");
        result.add(new ItemGroup(null, 1, title, items.toArray(new Row[items.size()])));
    }

    private void addNameItem(Element2 element, EnabledState state, List<Row> result) {
        if (state == EnabledState.HIDDEN) {
            // A hidden name adds a null entry, not hiddenItem, so code reading the list sees null
            // in this slot.
            result.add(null);
            return;
        }
        Messages empty = Messages.DEFAULT;
        List<String> options = ButtonFactory.listOf(new String[]{TEXTS[33], TEXTS[5], TEXTS[44], TEXTS[8]});
        // The toggle button is always ENABLED with width 16. The state argument governs only the
        // text field.
        ButtonFactory btnField = new ButtonFactory(empty, empty, null, options, Integer.valueOf(16), EnabledState.ENABLED, Boolean.valueOf(false), JToggleButton.class, null, null, ItemField.TOGGLE);
        ItemField textField = new ItemField(empty, empty, state, JTextField.class, Integer.valueOf(0), true);
        Description tooltip = ComponentUtil.createFieldDescription();
        Row showName = new FieldItem(new Messages(TEXTS[43]), FieldKey.NAME, ActionKey.SHOWNAME, element, tooltip, textField, btnField);
        result.add(showName);
    }

    private List<Row> createVisibilityItems(Element2 element, ColorVisibility visibility) {
        List<Row> list = new ArrayList<>();
        Item styleItem = createStyleItem(element, PropertyKey.COLOR, visibility.color);
        list.add(styleItem);
        styleItem = createStyleItem(element, PropertyKey.DRAWN, visibility.drawn);
        list.add(styleItem);
        styleItem = createStyleItem(element, PropertyKey.DRAWN_IN_MAP, visibility.drawnInMap);
        list.add(styleItem);
        styleItem = createStyleItem(element, PropertyKey.DRAWN_IN_3D, visibility.drawnIn3d);
        list.add(styleItem);
        // With the four style slots, the list always ends with five entries, because a hidden
        // localize still adds hiddenItem.
        if (visibility.localize == EnabledState.HIDDEN) {
            list.add(hiddenItem);
            return list;
        }
        Item localizeItem = createLocalizeItem(element, visibility.localize);
        list.add(localizeItem);
        return list;
    }

    private List<Row> createPropagationItems(Element2 element, BaseVisibility visibility) {
        List<Row> list = new ArrayList<>();
        // This list ends with one or two entries. A non-hidden transparency adds nothing when the
        // element does not support it.
        if (visibility.transparency == EnabledState.HIDDEN) {
            list.add(hiddenItem);
        } else {
            addTransparencyItem(element, visibility.transparency, list);
        }
        if (visibility.propagate == EnabledState.HIDDEN) {
            list.add(hiddenItem);
            return list;
        }
        addPropagateItem(element, visibility.propagate, list);
        return list;
    }

    private void addTransparencyItem(Element2 element, EnabledState state, List<Row> result) {
        // When transparency is not HIDDEN, the element must be a Business, otherwise the cast
        // throws ClassCastException.
        Business business = (Business) element;
        if (business.isTransparencySupported()) {
            ButtonFactory button = new ButtonFactory(new Messages(TEXTS[9]), Messages.DEFAULT, (String) null, Integer.valueOf(0), state, Boolean.valueOf(false), JCheckBox.class);
            Item transp = new ActionItem(new Messages(TEXTS[29]), ToggleKey.TRANPARENCY, element, button, null);
            result.add(transp);
        }
    }

    private void addPropagateItem(Element2 element, EnabledState state, List<Row> result) {
        ButtonFactory button = new ButtonFactory(new Messages(TEXTS[26]), Messages.DEFAULT, (String) null, Integer.valueOf(0), state, Boolean.valueOf(false), JCheckBox.class);
        Item propagate = new ActionItem(new Messages(TEXTS[14]), ToggleKey.PROPAGATE, element, button, null);
        result.add(propagate);
    }

    private Item createStyleItemWithLabels(Element2 element, PropertyKey key, EnabledState state, Messages labelOnState, Messages labelOffState) {
        // For COLOR, the state is checked only here. A non-hidden COLOR item has no button, so
        // ENABLED and READ_ONLY give the same row.
        if (state == EnabledState.HIDDEN) {
            return hiddenItem;
        }
        switch (key) {
            case DRAWN: {
                // Each toggle case takes its options from an overridable getter, so a subclass can
                // change the choices without touching this switch.
                List<String> options = getSizeOptions();
                ButtonFactory button = new ButtonFactory(labelOnState, labelOffState, options, Integer.valueOf(fieldWidth), state, Boolean.valueOf(false), JToggleButton.class);
                return new ActionItem(new Messages(TEXTS[45]), key, element, button, null);
            }
            case DRAWN_IN_3D: {
                List<String> options = getPivotOptions();
                ButtonFactory button = new ButtonFactory(labelOnState, labelOffState, options, Integer.valueOf(fieldWidth), state, Boolean.valueOf(false), JToggleButton.class);
                return new ActionItem(new Messages(TEXTS[51]), key, element, button, null);
            }
            case DRAWN_IN_MAP: {
                List<String> options = getPositionOptions();
                ButtonFactory button = new ButtonFactory(labelOnState, labelOffState, options, Integer.valueOf(fieldWidth), state, Boolean.valueOf(false), JToggleButton.class);
                return new ActionItem(new Messages(TEXTS[47]), key, element, button, null);
            }
            case COLOR: {
                // The COLOR title depends only on whether the element is a Business.
                String text = element instanceof Business ? TEXTS[46] : TEXTS[16];
                return new Item(new Messages(text), PropertyKey.COLOR, element, null);
            }
            default:
                return hiddenItem;
        }
    }

    private Item createStyleItem(Element2 element, PropertyKey key, EnabledState state) {
        // Both labels are Messages.DEFAULT. Only createStyleItemWithLabels itself could pass other
        // labels.
        return createStyleItemWithLabels(element, key, state, Messages.DEFAULT, Messages.DEFAULT);
    }

    /**
     * Protected and called on every build, so an override takes effect for each new row. Every
     * call returns a new list.
     */
    protected List<String> getSizeOptions() {
        return ButtonFactory.listOf(new String[]{TEXTS[49], TEXTS[11], TEXTS[4]});
    }

    protected List<String> getPositionOptions() {
        return ButtonFactory.listOf(new String[]{TEXTS[21], TEXTS[39], TEXTS[50]});
    }

    protected List<String> getPivotOptions() {
        return ButtonFactory.listOf(new String[]{TEXTS[18], TEXTS[38], TEXTS[25]});
    }

    public Item createLocalizeItem(Element2 element, EnabledState state) {
        ClickHandler handler = new ClickHandler(this, "");
        List<String> options = ButtonFactory.listOf(new String[]{TEXTS[6], TEXTS[1]});
        Messages empty = Messages.DEFAULT;
        ButtonFactory button = new ButtonFactory(empty, empty, null, options, Integer.valueOf(fieldWidth), state, Boolean.valueOf(false), JButton.class, null, null, handler);
        String text = TEXTS[20];
        // A Localizable element gets a different title, while the button and tooltip stay the
        // same.
        if (element instanceof Localizable) {
            text = TEXTS[15];
        }
        // Uses the static tooltip shared by every localize item.
        Item result = new ActionItem(new Messages(text), ActionKey.LOCALIZE, element, button, tooltip);
        return result;
    }

    public List<Row> createDefaultItems(Element2 element) {
        // All four states are ENABLED, but createEmptyItems ignores them and returns an empty
        // list. The default group therefore has no rows unless a subclass overrides one of these
        // methods.
        return createEmptyItems(element, EnabledState.ENABLED, EnabledState.ENABLED, EnabledState.ENABLED, EnabledState.ENABLED);
    }

    public List<Row> createEmptyItems(Element2 element, EnabledState state1, EnabledState state2, EnabledState state3, EnabledState state4) {
        return new ArrayList<>();
    }

    @Override
    public List<Row> createRootItems(Element2 category) {
        // The attribute group is created even when collectItems adds nothing or returns false. Its
        // result is ignored, so a disabled dispatcher yields an empty group.
        List<Row> childItems = new ArrayList<>();
        collectItems(childItems, category);
        List<Row> groups = new ArrayList<>();
        ItemGroup group = new ItemGroup(new Messages(TEXTS[27]), 0, (Row[]) childItems.toArray(new Row[0]));
        groups.add(group.bindExpanded(expandedFlag));
        return groups;
    }

    public boolean collectItems(List<Row> items, Element2 category) {
        Dispatcher dispatcher = Dispatcher.getInstance();

        // A disabled dispatcher leaves the list untouched.
        if (!dispatcher.isEnabled()) {
            return false;
        }
        // Raw Consumer: each dispatched object is cast to Key, and the boolean from addItemFromKey
        // is dropped.
        Consumer consumer = (o) -> addItemFromKey((Key) o, category, items);
        int logLevel = dispatcher.getLogLevel();
        // The category name is logged only above log level 1.
        if (logLevel > 1) {
            Log.logger.debug(new StringBuilder(TEXTS[32]).append(category.getValue(FieldKey.NAME)).toString());
        }
        return dispatcher.dispatch(consumer, category);
    }

    private boolean addItemFromKey(Key key, Element2 element, List<Row> items) {

        // Keys that resolve to null, or to nothing with an attribute, are skipped and add no row.
        ResolvedItem resolved = Dispatcher.resolve(key, element);
        if (resolved == null || resolved.attribute == null) {
            return false;
        }
        ImportOption attr = resolved.attribute;
        // The resolved attribute serves as both the row's key and the source of its title.
        items.add(new Item(attr.getTitle(), attr, element, ComponentUtil.createFieldDescription()));
        Log.logger.debug(new StringBuilder(TEXTS[34]).append(attr.name()).toString());
        return true;
    }

    @Override
    public Row createDefaultRow(Element2 element) {
        // Creator and date are read-only and delete is enabled, so all three rows appear.
        return createNameRow(element, EnabledState.READ_ONLY, EnabledState.ENABLED, EnabledState.READ_ONLY);
    }

    public Row createNameRow(Element2 element, EnabledState creatorState, EnabledState deleteState, EnabledState dateState) {

        // The group gets three description texts. The delete row separately carries exportMark,
        // whose footer is set just below.
        Description desc = new Description(TEXTS[52], TEXTS[7], TEXTS[48]);
        Description fieldTooltip = ComponentUtil.createFieldDescription();
        Description exportMark = new Description(TEXTS[22], TEXTS[3], "");
        exportMark.withFooter(TEXTS[42]);

        // Raw list of the two delete button texts, passed to the delete ButtonFactory below.
        List deleteTexts = ButtonFactory.listOf(TEXTS[41], TEXTS[17]);

        ClickListener exportListener = new ClickListener(this, "", element);

        ItemField creatorField = new ItemField(Messages.DEFAULT, Messages.DEFAULT, creatorState, JTextField.class);

        ButtonFactory deleteButton = new ButtonFactory(Messages.DEFAULT, Messages.DEFAULT, deleteTexts, 32, deleteState, false,
            JButton.class);

        ItemField dateField = new ItemField(Messages.DEFAULT, Messages.DEFAULT, dateState, JTextField.class);

        // The export button is always ENABLED, whatever state the other rows receive.
        ButtonFactory exportButton = new ButtonFactory(new Messages(TEXTS[24]), Messages.DEFAULT, null, 32, EnabledState.ENABLED, true, JButton.class, null,
            null, exportListener);

        // Debug mode is read once per build, so rows already built do not change if it is toggled
        // later.
        boolean debug = DebugMode.isEnabled();

        // There are always four slots. A null state, or debug being off for export, puts
        // hiddenItem in that position, so the slot count and order never change.
        return new ItemGroup(Messages.DEFAULT, 2, desc,
            (creatorState != null)
                ? new FieldItem(new Messages(TEXTS[0]), FieldKey.CREATOR, element, creatorField, fieldTooltip)
                : hiddenItem,

            (deleteState != null)
                ? new ActionItem(new Messages(TEXTS[10]), ActionKey.REMOVE, element, deleteButton, exportMark)
                : hiddenItem,

            (dateState != null)
                ? new FieldItem(new Messages(TEXTS[53]), FieldKey.DATE_CREATED, element, dateField, fieldTooltip)
                : hiddenItem,

            (debug != false)
                ? new ActionItem(new Messages(TEXTS[37]), FieldKey.EXPORT, element, exportButton, null)
                : hiddenItem);
    }
}
