/*
 * Builds the view-related part of a context menu for one file element. buildEntries creates one
 * record per view mode for each action, runs it, and gathers the entries it appends into a submenu
 * per action. Each record dispatches first on its action and then on its view to a helper. The
 * helper appends an ActionMenuEntry whose Runnable later changes visibility, isolates the element,
 * or shows it in a view, the editor or a folder. All records for one action share the same output
 * list, so helpers add to it and return whether they added anything. Labels come from a text table
 * filled once at class load.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable2;

import unnamed.Point3D;

import java.awt.Component;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jogamp.vecmath.Tuple3f;

import annotations.Nullable;

/**
 * One record pairs a target view and an action with the shared output list. view, action, entries
 * and element are null-checked in the canonical constructor, while component and core may be null.
 */
public record ViewActionEntry(ViewMode view, ViewAction action, List<MenuEntry> entries, FileContext element, Component component, boolean enabled, @Nullable @Nullable2 AppContext3 core) {
    /**
     * Set from slot 25 of TEXTS once the table is filled; the same slot is passed as the second
     * text of several locate entries.
     */
    private static final String DEFAULT_ICON;
    /**
     * Filled once by the static initializer; indexes 0 to 36 are read as labels and second texts
     * for menu entries.
     */
    private static final String[] TEXTS;

    static {
        // Decodes the string table from two blocks of length-prefixed chunks.
        final String[] decoded = new String[37];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Length of the first chunk; every later chunk length is read from the char that follows
        // the previous chunk.
        char chunkLength = '&';
        // XOR key for the first block; the second block switches to 69.
        int key = 100;
        boolean lastBlock = false;
        // Starts at -1 because the loop increments before reading, so the first chunk begins at 0
        // and later increments step over each length char.
        int pos = -1;
        while (true) {
            pos++;
            final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                // The mask cycles through seven values by position inside the chunk, so index 7
                // reuses the mask of index 0.
                switch (index % 7) {
                    case 0:
                        mask = 30;
                        break;
                    case 1:
                        mask = 35;
                        break;
                    case 2:
                        mask = 99;
                        break;
                    case 3:
                        mask = 116;
                        break;
                    case 4:
                        mask = 40;
                        break;
                    case 5:
                        mask = 83;
                        break;
                    default:
                        mask = 105;
                        break;
                }
                // Each char is XORed with key ^ mask; in the first block at index 0 that is 100 ^
                // 30 = 122.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // count advances once per chunk, so chunk order fixes each TEXTS index; interning lets
            // equal strings share one instance.
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk; if data remains, the char found there is the next chunk's
            // length, and the loop's pos++ then skips over it.
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // Stops after the second block; otherwise it loads the second block with its own first
            // length and key and restarts the position at -1.
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u001f';
            key = 69;
            lastBlock = true;
            pos = -1;
        }
        TEXTS = decoded;
        // Has to follow the TEXTS assignment because it reads from the filled table.
        DEFAULT_ICON = TEXTS[25];
    }

    public ViewActionEntry(final ViewMode view, final ViewAction action, final List<MenuEntry> entries, final FileContext element, final Component component, final boolean enabled, @Nullable2 final AppContext3 core) {
        Objects.requireNonNull(view);
        Objects.requireNonNull(action);
        Objects.requireNonNull(entries);
        Objects.requireNonNull(element);
        this.enabled = enabled;
        this.component = component;
        this.core = core;
        this.action = action;
        this.view = view;
        this.element = element;
        this.entries = entries;
    }

    /**
     * Derives enabled through computeEnabled from the action, the target view and the view the
     * menu was opened from; for example LOCATE aimed at POV is enabled whatever the source view.
     */
    public ViewActionEntry(final ViewMode eView, final ViewAction eAction, final List<MenuEntry> entries, final FileContext element, final Component comp, final ViewMode eFromView, final AppContext3 core) {
        this(eView, eAction, entries, element, comp, ViewActionEntry.computeEnabled(eAction, eView, eFromView), core);
    }

    /**
     * Returns true when an entry was appended to entries and false when this action and view pair
     * adds nothing. UNKNOWN and any other value are logged at debug level and give false.
     */
    public boolean run() {
        switch (this.action) {
            case HIDE: {
                return this.runHide();
            }
            case LOCATE: {
                return this.runLocate();
            }
            case SHOW: {
                return this.runShow();
            }
            case ISOLATE: {
                return this.runIsolate();
            }
            default: {
                Log.LOGGER.debug(TEXTS[15], this.action);
                return false;
            }
        }
    }

    /**
     * POV shows the element in the view and TOP_VIEW delegates to TopViewLocator. VIEW3D opens it
     * in the editor, GROUP_BROWSER brings the active dockable forward, ALL combines editor, view
     * and reveal, and EXPLORE opens the containing folder.
     */
    private boolean runLocate() {
        switch (this.view) {
            case POV: {
                return this.runOpen();
            }
            case TOP_VIEW: {
                return TopViewLocator.addEntries(this.element, this.enabled, this.entries);
            }
            case VIEW3D: {
                return this.runLocateSelection();
            }
            case GROUP_BROWSER: {
                return this.runFocusNode();
            }
            case ALL: {
                return this.runLoadAll();
            }
            case EXPLORE: {
                return this.runOpenParentFolder();
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Every visibility setter gets true as its second argument. VIEW3D adds an entry only while
     * the 3D viewer is open, because the && stops before addEntry is called.
     */
    private boolean runShow() {
        switch (this.view) {
            case POV: {
                return this.addEntry(TEXTS[16], TEXTS[10], () -> this.element().setShownInPov(true, true));
            }
            case TOP_VIEW: {
                return this.addEntry(TEXTS[5], TEXTS[31], () -> this.element().setShownInMap(true, true));
            }
            case VIEW3D: {
                return this.getContext().isViewer3DOpen() && this.addEntry(TEXTS[17], TEXTS[2], () -> this.element().setShownIn3D(true, true));
            }
            case ALL: {
                return this.addEntry(TEXTS[11], TEXTS[10], () -> this.element().setShownEverywhere(true, true));
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Mirrors runShow with false as the first setter argument; GROUP_BROWSER and EXPLORE fall to
     * default and add nothing.
     */
    private boolean runHide() {
        switch (this.view) {
            case POV: {
                return this.addEntry(TEXTS[19], TEXTS[14], () -> this.element().setShownInPov(false, true));
            }
            case TOP_VIEW: {
                return this.addEntry(TEXTS[36], TEXTS[27], () -> this.element().setShownInMap(false, true));
            }
            case VIEW3D: {
                return this.getContext().isViewer3DOpen() && this.addEntry(TEXTS[9], TEXTS[21], () -> this.element().setShownIn3D(false, true));
            }
            case ALL: {
                return this.addEntry(TEXTS[8], TEXTS[32], () -> this.element().setShownEverywhere(false, true));
            }
            default: {
                return false;
            }
        }
    }

    /**
     * The ALL entry isolates under all three draw flags in sequence inside one Runnable. POV uses
     * the general DRAWN flag.
     */
    private boolean runIsolate() {
        switch (this.view) {
            case VIEW3D: {
                return this.getContext().isViewer3DOpen() && this.addEntry(TEXTS[26], TEXTS[10], () -> this.element.isolate(DrawFlag.DRAWN_IN_3D, true));
            }
            case TOP_VIEW: {
                return this.addEntry(TEXTS[6], TEXTS[10], () -> this.element.isolate(DrawFlag.DRAWN_IN_MAP, true));
            }
            case POV: {
                return this.addEntry(TEXTS[18], TEXTS[13], () -> this.element.isolate(DrawFlag.DRAWN, true));
            }
            case ALL: {
                return this.addEntry(TEXTS[0], TEXTS[10], () -> {
                    this.element.isolate(DrawFlag.DRAWN, true);
                    this.element.isolate(DrawFlag.DRAWN_IN_MAP, true);
                    this.element.isolate(DrawFlag.DRAWN_IN_3D, true);
                });
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Needs both an editor panel and an open 3D viewer. addOpenEntry takes its second text before
     * its label, so s2 and s are passed in that order, giving the same label and second text as
     * the addEntry path.
     */
    private boolean runLocateSelection() {
        final EditorPanel editor = this.getContext().getEditorPanel();
        if (editor == null || !this.getContext().isViewer3DOpen()) {
            return false;
        }
        final String s = TEXTS[24];
        final String s2 = TEXTS[35];
        if (this.element instanceof Dataset) {
            return addOpenEntry((Dataset)this.element, this.entries, s2, s, this.enabled);
        }
        return this.addEntry(s, s2, () -> this.getContext().showInEditor(this.element, editor, null));
    }

    /**
     * No entry is added when there is no active view or when the active view is the component the
     * menu was invoked from.
     */
    private boolean runFocusNode() {
        final DockableView node = this.getContext().getActiveView();
        if (node == null || node == this.component) {
            return false;
        }
        return this.addEntry(TEXTS[12], TEXTS[22], () -> {
            node.bringToFront();
            // refreshLayout runs only when a core was supplied to the record.
            if (this.core != null) {
                this.core.refreshLayout();
            }
        });
    }

    /**
     * The editor check happens when the entry runs, not when the menu is built, so the editor step
     * is skipped if the panel is gone by then. showInView and reveal run in every case.
     */
    private boolean runLoadAll() {
        return this.addEntry(TEXTS[29], TEXTS[25], () -> {
            final EditorPanel editor = this.getContext().getEditorPanel();
            if (editor != null && this.getContext().isViewer3DOpen()) {
                this.getContext().showInEditor(this.element, editor, null);
            }
            this.getContext().showInView(this.element, null, false, GameSettings.lockFrameRate);
            this.element.reveal();
        });
    }

    /**
     * Only Container2 elements with a non-null path get an entry. The path is copied into a final
     * local so the lambda can capture it, and the entry opens path.getParent().
     */
    private boolean runOpenParentFolder() {
        Path file;
        if (this.element instanceof Container2) {
            file = ((Container2)this.element).getPath();
        }
        else {
            file = null;
        }
        if (file == null) {
            return false;
        }
        final Path path = file;
        return this.addEntry(TEXTS[4], TEXTS[25], () -> FileOpener.open(path.getParent()));
    }

    /**
     * Static accessor for the AppContext singleton; the this.getContext() calls elsewhere resolve
     * to this same static method.
     */
    @Deprecated
    private static AppContext getContext() {
        return AppContext.getInstance();
    }

    /**
     * Wraps the label in Messages and applies this record's enabled flag. It always returns true,
     * so callers can return its result to mean an entry was added.
     */
    private boolean addEntry(@NotNull final String s, @Nullable2 final String s2, @Nullable2 final Runnable runnable) {
        final ActionMenuEntry e = new ActionMenuEntry(new Messages(s), this.enabled, s2, runnable);
        this.entries().add(e);
        return true;
    }

    /**
     * buildEntries ignores this result and instead checks whether the shared list ended up empty.
     */
    static boolean runEntry(@NotNull final ViewActionEntry viewActionEntry) {
        return viewActionEntry.run();
    }

    /**
     * The source view is detected from the menu invoker, or from the focused component when there
     * is no menu or invoker. For each action except UNKNOWN, six records, one per view mode, add
     * into a fresh list, and only non-empty lists become submenus. The separator is appended even
     * when nothing was added; the return reports whether any submenu was added.
     */
    public static boolean buildEntries(@NotNull final List<MenuEntry> list, @NotNull final FileContext element, @Nullable2 final ContextMenu menu, @Nullable2 final AppContext3 core) {
        boolean added = false;
        final Component invoker = menu != null ? menu.invoker : null;
        final ViewMode fromView = ViewModeSupport.detectViewMode((invoker != null) ? invoker : getContext().getFocusedComponent());
        ViewAction[] values;
        for (int length = (values = ViewAction.values()).length, i = 0; i < length; ++i) {
            final ViewAction eAction = values[i];
            if (eAction == ViewAction.UNKNOWN) {
                continue;
            }
            final SubMenuEntry subMenu = PopupDisplayer.createSubMenu(eAction.getLabel(), eAction.getIcon());
            final List<MenuEntry> list2 = new ArrayList<MenuEntry>();
            runEntry(new ViewActionEntry(ViewMode.POV, eAction, list2, element, invoker, fromView, core));
            runEntry(new ViewActionEntry(ViewMode.TOP_VIEW, eAction, list2, element, invoker, fromView, core));
            runEntry(new ViewActionEntry(ViewMode.VIEW3D, eAction, list2, element, invoker, fromView, core));
            runEntry(new ViewActionEntry(ViewMode.GROUP_BROWSER, eAction, list2, element, invoker, fromView, core));
            runEntry(new ViewActionEntry(ViewMode.ALL, eAction, list2, element, invoker, fromView, core));
            runEntry(new ViewActionEntry(ViewMode.EXPLORE, eAction, list2, element, invoker, fromView, core));
            // The LOCATE submenu is highlighted. Extra location entries are added before the
            // emptiness check, so they alone can make the submenu appear.
            if (eAction == ViewAction.LOCATE) {
                ((HighlightableEntry) subMenu).setHighlighted(true);
                if (menu != null && menu.includeExtras) {
                    ViewModeSupport.addLocationEntries(list2, element, invoker);
                }
            }
            if (list2.isEmpty()) {
                continue;
            }
            subMenu.setEntries(list2);
            list.add(subMenu);
            added = true;
        }
        list.add(new MenuSeparatorEntry());
        return added;
    }

    /**
     * LOCATE enables only POV. For other actions, GROUP_BROWSER as source enables only ALL, POV
     * enables only POV, and TOP_VIEW or VIEW3D enables only that same view; any other source
     * enables nothing. For example SHOW toward VIEW3D from VIEW3D has usePov false and
     * fromGroupBrowser false, so it returns true.
     */
    public static boolean computeEnabled(final ViewAction action, final ViewMode view, final ViewMode fromView) {
        boolean locate;
        if (action == ViewAction.LOCATE) {
            locate = true;
        }
        else {
            locate = false;
        }
        final boolean fromGroupBrowser = !locate && fromView == ViewMode.GROUP_BROWSER;
        final boolean usePov = locate || (!fromGroupBrowser && fromView == ViewMode.POV);
        switch (view) {
            case POV: {
                return usePov;
            }
            case TOP_VIEW:
            case VIEW3D: {
                if (fromView == view && !usePov && !fromGroupBrowser) {
                    return true;
                }
                return false;
            }
            case GROUP_BROWSER: {
                return false;
            }
            case ALL: {
                return fromGroupBrowser;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Returns false only when no editor panel exists. An open EditableShape gets a submenu built
     * by addSubmenuEntries; when subMenu.n() is true the submenu is not added, but true is still
     * returned. Closed shapes and other datasets get one entry carrying the enabled flag.
     */
    protected static boolean addOpenEntry(@NotNull final Dataset dataset, @NotNull final List<MenuEntry> entries, final String s, final String s2, final boolean enabled) {
        final AppContext context = getContext();
        final EditorPanel editor = context.getEditorPanel();
        if (editor == null) {
            return false;
        }
        if (dataset instanceof EditableShape) {
            final EditableShape shape = (EditableShape)dataset;
            if (!shape.isClosed()) {
                final SubMenuEntry subMenu = PopupDisplayer.createSubMenu(new Messages(s2), s);
                addSubmenuEntries(shape, editor, subMenu);
                if (subMenu.n()) {
                    return true;
                }
                entries.add(subMenu);
                return true;
            }
        }
        final Runnable runnable = () -> context.showInEditor(dataset, editor, null);
        entries.add(new ActionMenuEntry(new Messages(s2), enabled, s, runnable));
        return true;
    }

    /**
     * Needs at least two points, otherwise the submenu gets no entries. It adds three entries: the
     * whole shape, created enabled, then the first and the last point, both created with false.
     * Each one opens the editor with either no point or that point.
     */
    protected static void addSubmenuEntries(@NotNull final EditableShape shape, @Nullable2 final EditorPanel editor, @NotNull final SubMenuEntry subMenu) {
        final List<?> points = shape.getPoints(false);
        if (CollectionUtils.isEmpty(points) || points.size() < 2) {
            return;
        }
        final List<MenuEntry> list = new ArrayList<MenuEntry>();
        final AppContext context = getContext();
        final String s = TEXTS[3];
        final Messages messages = new Messages(TEXTS[33]);
        final Runnable runnable = () -> context.showInEditor(shape, editor, null);
        list.add(new ActionMenuEntry(messages, true, s, runnable));
        final Messages messages2 = new Messages(TEXTS[7]);
        // The points list is untyped, so each endpoint is cast to Tuple3f before it is copied into
        // a Point3D.
        final Point3D point3D = new Point3D((Tuple3f) points.get(0));
        final Runnable runnable2 = () -> context.showInEditor(shape, editor, point3D);
        list.add(new ActionMenuEntry(messages2, false, s, runnable2));
        final Point3D point3D2 = new Point3D((Tuple3f) points.get(points.size() - 1));
        final Messages messages3 = new Messages(TEXTS[28]);
        final Runnable runnable3 = () -> context.showInEditor(shape, editor, point3D2);
        list.add(new ActionMenuEntry(messages3, false, s, runnable3));
        subMenu.setEntries(list);
    }

    /**
     * Datasets go through addSelectEntry, which may build a submenu for open shapes; other
     * elements get a single entry that shows the element in the view.
     */
    protected boolean runOpen() {
        final String s = TEXTS[23];
        if (this.element instanceof Dataset) {
            return addSelectEntry((Dataset)this.element, this.entries, s, TEXTS[25], this.enabled);
        }
        return this.addEntry(s, TEXTS[25], () -> this.getContext().showInView(this.element, null, false, GameSettings.lockFrameRate));
    }

    /**
     * Unlike addOpenEntry it needs no editor panel. For an open shape the result comes straight
     * from addMultiEntries, so a shape with fewer than two points yields false and no entry at
     * all.
     */
    protected static boolean addSelectEntry(final Dataset dataset, final List<MenuEntry> list, final String s, final String s2, final boolean enabled) {
        final AppContext context = getContext();
        if (dataset instanceof EditableShape) {
            final EditableShape shape = (EditableShape)dataset;
            if (!shape.isClosed()) {
                return addMultiEntries(shape, list, PopupDisplayer.createSubMenu(new Messages(s), s2));
            }
        }
        final Runnable runnable = () -> context.showInView(dataset, null, false, GameSettings.lockFrameRate);
        list.add(new ActionMenuEntry(new Messages(s), enabled, s2, runnable));
        return true;
    }

    /**
     * Follows the same three-entry pattern as addSubmenuEntries but calls showInView, highlights
     * the submenu and adds it to list itself. A shape with 5 points, for example, gives entries
     * for the whole shape, point 0 and point 4.
     */
    protected static boolean addMultiEntries(final EditableShape shape, final List<MenuEntry> list, final SubMenuEntry subMenu) {
        final List<?> points = shape.getPoints(false);
        if (CollectionUtils.isEmpty(points) || points.size() < 2) {
            return false;
        }
        final AppContext context = getContext();
        final List<MenuEntry> list2 = new ArrayList<MenuEntry>();
        ((HighlightableEntry) subMenu).setHighlighted(true);
        final String s = TEXTS[34];
        final Messages messages = new Messages(TEXTS[30]);
        final Runnable runnable = () -> context.showInView(shape, null, false, GameSettings.lockFrameRate);
        list2.add(new ActionMenuEntry(messages, true, s, runnable));
        final Messages messages2 = new Messages(TEXTS[20]);
        final Point3D point3D = new Point3D((Tuple3f) points.get(0));
        final Runnable runnable2 = () -> context.showInView(shape, point3D, false, GameSettings.lockFrameRate);
        list2.add(new ActionMenuEntry(messages2, false, s, runnable2));
        final Point3D point3D2 = new Point3D((Tuple3f) points.get(points.size() - 1));
        final Messages messages3 = new Messages(TEXTS[1]);
        final Runnable runnable3 = () -> context.showInView(shape, point3D2, false, GameSettings.lockFrameRate);
        list2.add(new ActionMenuEntry(messages3, false, s, runnable3));
        subMenu.setEntries(list2);
        list.add(subMenu);
        return true;
    }
}
