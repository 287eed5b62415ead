/*
 * Hosts a PovModel view in a dockable panel and gives it toolbar actions for navigation,
 * selection, colour, properties and opening the current node. The constructor builds the action
 * source, fills it unless the touch-screen flag is on, and then attaches the model. The model
 * reports back through handleEvent, which either refreshes the panel or rewrites the back and
 * forward buttons from the model's history. refreshState turns model state into the boolean flags,
 * and updateCheckStates copies those flags into the check actions. The updating flag keeps those
 * programmatic changes from being fed back into the setters.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.util.Path;

import annotations.NotNull;
import annotations.Nullable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

public class PovPanel extends ClHelper implements ViewListener, ViewSource
{
  /**
   * Filled once by the static initializer; most message keys, icon names, separators and settings
   * keys below are read from it by index.
   */
  private static final String[] strings;
  private static final String EMPTY_LABEL = "";
  private static final String EMPTY_TITLE = "";
  /**
   * Named aliases for fixed table slots, assigned at the end of the static initializer.
   */
  private static final String FORWARD_ICON;
  private static final String BACK_ICON;
  private static final String TABLE_ENTRY_36;
  private static final String TABLE_ENTRY_23;

  static
  {
    // Decodes the string table from two encoded blocks of length-prefixed parts
    String[] table = new String[41];
    // Index of the next free slot in table; each decoded part fills exactly one slot.
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Length of the first part only; every later length is read from the character just before its
    // part.
    int partLength = 15;
    // Starts at -1 so the pos++ at the top of the loop reaches index 0 for the first part, and
    // later steps over the length character.
    int pos = -1;
    int key = 118;
    boolean lastBlock = false;
    while (true)
    {
      pos++;
      char[] chars = data.substring(pos, pos + partLength).toCharArray();
      for (int index = 0; index < chars.length; index++)
      {
        int mask;
        // The mask cycles with period 7 over the position inside the part, so index 8 uses mask 85
        // and is XORed with key ^ 85.
        switch (index % 7)
        {
        case 0:
          mask = 51;
          break;
        case 1:
          mask = 85;
          break;
        case 2:
          mask = 13;
          break;
        case 3:
          mask = 66;
          break;
        case 4:
          mask = 115;
          break;
        case 5:
          mask = 35;
          break;
        default:
          mask = 1;
          break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
      }
      // Interning lets equal decoded entries share one String instance.
      table[count++] = new String(chars).intern();
      // pos moves past the part; if data remains, the character there is the next part's length,
      // and the loop's pos++ then steps past it.
      if ((pos += partLength) < dataLength)
      {
        partLength = data.charAt(pos);
        continue;
      }
      // After the second block the loop ends; after the first, every cursor is reset and key
      // changes to 44 for the second block.
      if (lastBlock)
        break;
      data = "";
      dataLength = data.length();
      partLength = 15;
      pos = -1;
      key = 44;
      lastBlock = true;
    }
    strings = table;
    BACK_ICON = strings[1];
    TABLE_ENTRY_23 = strings[23];
    FORWARD_ICON = strings[37];
    TABLE_ENTRY_36 = strings[36];
  }

  /**
   * The hosted model; it is null only after setPanel(null), so most callers check hasPanel() or
   * compare against null first.
   */
  @Nullable
  private PovModel panel = null;
  @Nullable
  private SimpleSelectableAction selectAction = null;
  /**
   * These flags are derived from the model by refreshState and mirrored into the check actions by
   * updateCheckStates.
   */
  private boolean selectedState = false;
  private boolean gridEnabled = false;
  private boolean colorEnabled = false;
  private boolean editable = false;
  private boolean linked = false;
  private boolean locked = true;
  /**
   * True while refreshAll runs, so the select action's listener ignores check-state changes made
   * by code rather than by the user.
   */
  boolean updating = false;
  private SimpleButtonAction forwardAction;
  private SimpleButtonAction backAction;
  /**
   * The node saved by disconnect; showPanel(true) uses it in preference to the project's current
   * node.
   */
  private MouseInfo currentNode;
  private String baseName;

  /**
   * Built lazily by getEventTypeMap and volatile so the finished array is visible to other
   * threads; two threads racing both build equal arrays.
   */
  private static volatile int[] eventTypeMap;

  @Override
  @Nullable
  public PovModel getPanel() {
    return this.panel;
  }
  
  protected boolean hasPanel() {
    return (getPanel() != null);
  }

  public PovModel getCurrentPanel() {
    return getPanel();
  }
  
  public boolean isGridEnabled() {
    return this.gridEnabled;
  }

  
  public boolean isColorEnabled() {
    return this.colorEnabled;
  }
  
  public boolean isEditable() {
    return this.editable;
  }

  /**
   * The order of steps matters: actions must exist before setPanel, because setPanel runs
   * refreshAll, which reads them. The dock path is a table prefix followed by povIndex, so index 2
   * gives prefix + "2".
   */
  public PovPanel(@NotNull AppContext appContext, int povIndex, String baseName)
  {
    super(appContext, new Path(strings[21] + povIndex));
    this.baseName = baseName;
    setLayout(new BorderLayout());
    initView();
    DefaultDockActionSource src = createActionSource();
    addAllActions(src);
    setActionOffers(src);
    setPanel(new PovModel());
  }
  
  /**
   * With the touch-screen flag on, no actions are built and the action fields stay null;
   * refreshAll then skips refreshState and updateCheckStates.
   */
  private void addAllActions(DefaultDockActionSource src) {
    if (FeatureFlags.TOUCH_SCREEN.isEnabled())
      return; 
    addShowAction(src);
    addSelectAction(src);
    addEntryActions(src);
    addViewAction(src);
    addPropertiesAction(src);
    addNavigationActions(src);
  }

  @Override
  protected final DefaultDockActionSource createActionSource()
  {
    // Starts empty; the add* methods append to it, and its hint places the actions on the left.
    DefaultDockActionSource src = new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.LEFT), new DockAction[0]);
    return src;
  }
  
  /**
   * Saves the model's node for a later showPanel and clears it in the model. With no model it only
   * logs, and in both cases the panel is then deactivated on the event thread.
   */
  public void disconnect() {
    if (!hasPanel()) {
      Log.logger.error(strings[34]);
    } else {
      this.currentNode = getPanel().getNode();
      getPanel().setNode((MouseInfo) null);
    } 
    updateOnEventThread();
  }
  
  /**
   * The old model's listener is removed before the new one is added, so its events stop reaching
   * handleEvent.
   */
  public void setPanel(@Nullable PovModel povModel) {
    if (hasPanel())
      getPanel().removeListener(this); 
    if (povModel != null) {
      povModel.addListener(this);
      add(povModel);
    } 
    this.panel = povModel;
    updateTitle();
    refreshAll();
  }
  
  /**
   * Builds label + separator + [project name + separator, only in multi-project mode] + context
   * title + separator + node name, then appends the ID property when it is set.
   */
  public void updateTitle() {
    if (!hasPanel()) {
      setTitleText("");
      return;
    } 
    MouseInfo selectedNode = getPanel().getNode();
    if (selectedNode == null) {
      setTitleText(getPanel().getLabel() + strings[33] + "");
      return;
    } 
    Context context = selectedNode.getSource().getContext();
    String title = context.getTitle() + strings[6] + selectedNode.getName();
    if (Project.isMultiProject())
      title = Project.of((Object) selectedNode).getName() + strings[7] + title; 
    String tabName = getPanel().getLabel() + strings[33] + title;
    Object id = selectedNode.getProperty(Keys.ID);
    if (id != null)
      tabName = tabName + strings[12] + id + ""; 
    String suffix = getPanel().isModified() ? "" : "";
    setTitleText(tabName + " " + suffix);
  }
  
  private void stepBack() {
    if (hasPanel())
      getPanel().goBack(); 
  }
  
  private void stepForward() {
    if (hasPanel())
      getPanel().goForward(); 
  }
  
  /**
   * Returns early, keeping the old flags, when there is no model or no node. A read-only model
   * disables both editing and grid selection. colorEnabled needs editable plus the COLOR scheme,
   * and selectedState needs gridEnabled plus a view that is selecting.
   */
  public void refreshState() {
    PovModel navigator = getPanel();
    if (navigator == null) {
      return;
    }
    MouseInfo node = navigator.getNode();
    if (node == null) {
      return;
    } 
    ImageLayer view = navigator.getViewState();
    boolean lockState = navigator.isReadOnly();
    this.editable = (node.supports(ImageLayer.DEFAULT) && !lockState);
    this.colorEnabled = (isEditable() && navigator.getViewState().getColorScheme() == ColorScheme.COLOR);
    if (this.colorAction != null)
      this.colorAction.setEnabled(isEditable()); 
    // locked is refreshed from the model only when the lock action exists.
    if (this.lockAction != null)
      this.locked = !navigator.isUnlocked(); 
    this.linked = navigator.isAutoSync();
    this.gridEnabled = (node.accepts(view.getVariant(true)) && !lockState);
    this.selectedState = (isGridEnabled() && navigator.getViewState().isSelecting());
    if (this.selectAction != null)
      this.selectAction.setEnabled(isGridEnabled()); 
  }
  
  /**
   * updating brackets the whole refresh so that setSelected calls in updateCheckStates do not
   * re-enter setSelectedValue. Exceptions are logged and swallowed so the flag is still reset.
   */
  public void refreshAll() {
    this.updating = true;
    try {
      if (!FeatureFlags.TOUCH_SCREEN.isEnabled()) {
        refreshState();
        updateCheckStates(); 
      } 
      updateTitle();
    } catch (Exception ex) {
      Log.logger.error(ex.getStackTrace());
    } 
    this.updating = false;
  }

  SimpleSelectableAction colorAction = null;
  SimpleSelectableAction linkAction;
  SimpleSelectableAction lockAction;
  
  /**
   * The lock check shows as selected when the panel is unlocked, which is the inverse of the
   * locked field.
   */
  private void updateCheckStates() {
    if (this.selectAction != null)
      this.selectAction.setSelected(this.selectedState); 
    if (this.colorAction != null)
      this.colorAction.setSelected(this.colorEnabled); 
    if (this.lockAction != null)
      this.lockAction.setSelected(!this.locked); 
    if (this.linkAction != null)
      this.linkAction.setSelected(this.linked); 
  }
  
  /**
   * Both buttons get their text, tooltip and enabled state from handleEvent on each history
   * change.
   */
  private void addNavigationActions(DefaultDockActionSource src) {
    this.backAction = ActionFactory.createButton(src, strings[24], strings[1], 18, e -> stepBack());
    this.forwardAction = ActionFactory.createButton(src, strings[27], strings[37], 18, e -> stepForward());
  }
  
  private void addEntryActions(DefaultDockActionSource src) {
    // getPanel() is read at click time, so the button acts on whichever model is attached then.
    ActionFactory.createButton(src, strings[40], strings[15], 18, e -> getPanel().activateEntry());
  }
  
  private void addViewAction(DefaultDockActionSource src) {
    Settings settings = getApp().getSettings();
    // The button label comes from settings, with a table entry as the default.
    ActionFactory.createButton(src, settings.getOrDefault((Object) strings[5], strings[25]), strings[32], 18, e -> showSelectedNode());
  }
  
  private void showSelectedNode() {
    PovModel navigator = getPanel();
    MouseInfo nodeIndex = (navigator != null) ? navigator.getNode() : null;
    // The two true flags are passed to the app's showNode unchanged; nothing happens when there is
    // no model or no node.
    if (nodeIndex != null)
      getApp().showNode(nodeIndex, true, true); 
  }
  
  private void addSelectAction(DefaultDockActionSource src) {
    this.selectAction = new SimpleSelectableAction.Check();
    this.selectAction.setText(Messages.get(strings[16]));
    int iconSize = 18;
    this.selectAction.setIcon(IconLoader.load(strings[38], strings[13], iconSize));
    this.selectAction.setSelectedIcon(IconLoader.load(strings[38], strings[30], iconSize));
    this.updating = true;
    this.selectAction.setSelected(false);
    this.updating = false;
    // User toggles are forwarded to setSelectedValue, except while updating is set.
    this.selectAction.addSelectableListener((action, dockables) -> {
          if (!this.updating)
            setSelectedValue(this.selectAction.isSelected()); 
        });
    src.add((DockAction)this.selectAction);
  }

  /**
   * Turning selection on is refused while the grid is disabled, but turning it off always goes
   * ahead. On a read-only model only refreshAll runs, so the check goes back to the model's state.
   * The view is toggled only when the requested value differs from the view's current selecting
   * state.
   */
  public void setSelectedValue(boolean value)
  {
    if (value && !isGridEnabled())
      return; 
    if (getPanel().isReadOnly()) {
      refreshAll();
      return;
    } 
    this.selectedState = value;
    ImageLayer currentViewState = getPanel().getViewState();
    ImageLayer newViewState;

    if (this.selectedState == currentViewState.isSelecting()) {
      newViewState = currentViewState;
    } else {
      newViewState = currentViewState.toggleSelection();
    } 
    refreshAll();
    getPanel().setViewState(newViewState);
  }
  
  public void toggleSelected() {
    setSelectedValue(!this.selectedState);
  }
  
  private void addShowAction(DefaultDockActionSource src) {
    this.colorAction = new SimpleSelectableAction.Check();
    this.colorAction.setText(Messages.get(strings[31]));
    int iconSize = 18;
    this.colorAction.setIcon(IconLoader.load(strings[38], strings[26], iconSize));
    this.colorAction.setSelectedIcon(IconLoader.load(strings[38], strings[0], iconSize));
    this.colorAction.addSelectableListener(new SelectListener(this));
    src.add((DockAction)this.colorAction);
  }

  /**
   * A read-only model only gets a UI resync. A missing view state is logged and ImageLayer.DEFAULT
   * is used as the base. The new view is always view.toggleColor(), so each call flips the colour
   * mode once.
   */
  public void setColorEnabled(boolean colorEnabled)
  {
    if (getPanel().isReadOnly()) {
      refreshAll();
      return;
    } 
    this.colorEnabled = colorEnabled;
    ImageLayer view = getPanel().getViewState();
    if (view == null) {
      Log.logger.error(strings[8]);
      view = ImageLayer.DEFAULT;
    } 
    ImageLayer newView = null;
    newView = view.toggleColor();
    refreshAll();
    if (newView != null)
      getPanel().setViewState(newView); 
  }

  
  public void toggleColorMode() {
    setColorEnabled(this.colorEnabled);
  }
  
  private void addLinkAction(DefaultDockActionSource src) {
    this.linkAction = new SimpleSelectableAction.Check();
    this.linkAction.setText(Messages.get(strings[9]));
    int iconSize = 18;
    this.linkAction.setIcon(IconLoader.load(strings[19], strings[28], iconSize));
    this.linkAction.setSelectedIcon(IconLoader.load(strings[38], strings[22], iconSize));
    this.linkAction.addSelectableListener(new LinkListener(this));
    src.add((DockAction)this.linkAction);
  }
  
  /**
   * The model stores the auto-sync value; refreshAll then reads isAutoSync back into linked.
   */
  public void setAutoSync(boolean value) {
    getPanel().setAutoSync(value);
    refreshAll();
  }
  
  public void toggleLinked() {
    setAutoSync(!this.linked);
  }
  
  private void addLockAction(DefaultDockActionSource src) {
    this.lockAction = new SimpleSelectableAction.Check();
    this.lockAction.setText(Messages.get(strings[3]));
    int iconSize = 18;
    this.lockAction.setIcon(IconLoader.load(strings[38], strings[39], iconSize));
    this.lockAction.setSelectedIcon(IconLoader.load(strings[38], strings[29], iconSize));
    this.lockAction.addSelectableListener(new LockListener(this));
    src.add((DockAction)this.lockAction);
  }
  
  private void addPropertiesAction(DefaultDockActionSource src) {
    SimpleButtonAction a = new SimpleButtonAction();
    a.setText(Messages.get(strings[14]));
    int iconSize = 18;
    a.setIcon(IconLoader.load(strings[38], strings[20], iconSize));
    a.addActionListener(e -> (new ShapeEditorDialog(getApp().getFrame(), getPanel(), getApp())).setVisible(true));
    src.add((DockAction)a);
  }

  
  /**
   * The model keeps the opposite sense (unlocked), so true here locks the view.
   */
  public void setLocked(boolean value) {
    this.locked = value;
    getPanel().setUnlocked(!this.locked);
    refreshAll();
  }


  public void toggleLocked() {
    setLocked(!this.locked);
  }
  
  @Override
  public synchronized void onDeactivate() {
    super.onDeactivate();
    if (hasPanel() && getPanel().isOpen()) {
      getPanel().setOpen(false);
      getPanel().closeView();
    } 
  }
  
  @Override
  public void onActivate() {
    showPanel(true);
  }
  
  /**
   * With which true, a node must be found, either the saved currentNode or the project's current
   * node. If there is none, it logs and returns false without activating. With which false (from
   * readState) the panel reopens with the model's existing node, and the node is set only after
   * SHOW_POV_WINDOW is fired.
   */
  public synchronized boolean showPanel(boolean which) {
    MouseInfo node = this.currentNode;
    if (node == null && which) {
      node = Project.current().getCurrentNode(true);
      if (node == null) {
        Log.logger.error(strings[10]);
        return false;
      } 
      Log.logger.warn(strings[35] + node.getName());
    } 
    super.onActivate();
    getPanel().setOpen(true);
    getDockParent().setFrontDockable(this);
    getApp().fireEvent(EventType.SHOW_POV_WINDOW, this);
    if (which)
      getPanel().setNode(node); 
    return true;
  }
  
  @Override
  public void handleEvent(ViewEvent v) {
    String forwardText = Messages.get(strings[18]);
    String backText = Messages.get(strings[11]);
    // The map turns enum ordinals into fixed codes: IMAGE_OK is 4 and FINISHED is 7, which refresh
    // the panel, and HISTORY_CHANGE is 8, which updates the buttons. Unmapped types read 0 and
    // fall to default.
    switch (getEventTypeMap()[v.getType().ordinal()]) {
      case 4:
      case 7:
        refreshAll();
        return;
      case 8:
        break;
      default:
        return;
    } 
    // Element 0 of each history array is shown as the step a click would go to. An empty history
    // disables the button and clears its tooltip.
    String[] undoSteps = getPanel().getBackHistory();
    if (undoSteps.length == 0) {
      this.backAction.setEnabled(false);
      this.backAction.setText(backText);
      this.backAction.setTooltip(null);
    } else {
      this.backAction.setEnabled(true); 
      this.backAction.setText(backText + strings[2] + undoSteps[0]);
      this.backAction.setTooltip(backText + strings[33] + undoSteps[0]);
    } 
    String[] redoSteps = getPanel().getForwardHistory();
    if (redoSteps.length == 0) {
      this.forwardAction.setEnabled(false);
      this.forwardAction.setText(forwardText);
      this.forwardAction.setTooltip(null);
      return;
    } 
    this.forwardAction.setEnabled(true); 
    this.forwardAction.setText(forwardText + strings[33] + redoSteps[0]);
    this.forwardAction.setTooltip(forwardText + strings[33] + redoSteps[0]);
  }

  
  /**
   * Returns false only when there is no model. After restoring, the panel reopens if the restored
   * state is open, and is otherwise deactivated on the event thread.
   */
  public boolean readState(Element el, ImageHandle rd) {
    PovModel navigator = getPanel();
    if (navigator == null)
      return false; 
    navigator.readState(el, rd);
    updateTitle();
    refreshAll();
    if (navigator.isOpen()) {
      showPanel(false);
    } else {
      updateOnEventThread();
    } 

    return true;
  }
  
  /**
   * Runs onDeactivate directly on the Swing event thread, and from any other thread waits for it
   * with invokeAndWait. An interruption is logged and the thread's interrupt flag is restored.
   */
  private void updateOnEventThread() {
    if (SwingUtilities.isEventDispatchThread()) {
      onDeactivate();
      return;
    } 
    try {
      SwingUtilities.invokeAndWait(() -> onDeactivate());
    } catch (InvocationTargetException ex) {
      Log.logger.error(ex.toString());
    } catch (InterruptedException ex) {
      Log.logger.error(ex.toString());
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Returns a table prefix plus the node name, or an empty string when there is no model or no
   * node.
   */
  public String getPanelTitle()
  {
    PovModel navigator = getPanel();
    if (navigator != null && navigator.getNode() != null)
      return strings[17] + navigator.getNode().getName() + ""; 
    return "";
  }

  @Override
  protected java.nio.file.Path getIconPath () {
    // The settings key is baseName plus a table suffix; an unset key gives a null path.
    Object path = getApp().getSettings().get(getBaseName() + strings[4]);
    return (path == null) ? null : Paths.get(path.toString());
  }

  private String getBaseName() {
    return this.baseName;
  }

  @Override
  public Component getContentComponent() {
    return getCurrentPanel();
  }
  
  /**
   * Each constant is assigned in its own try, so an enum constant missing at runtime
   * (NoSuchFieldError) leaves its slot at 0 instead of aborting the build, and handleEvent then
   * ignores that type.
   */
  static int[] getEventTypeMap() {
    if (eventTypeMap != null)
      return eventTypeMap; 
    int[] map = new int[ViewEventType.values().length];
    try {
      map[ViewEventType.EVT_TYPE_CALC_OK.ordinal()] = 6;
    } catch (NoSuchFieldError noSuchFieldError) {}
    try {
      map[ViewEventType.EVT_TYPE_CLOSE.ordinal()] = 15;
    } catch (NoSuchFieldError noSuchFieldError) {}
    try {
      map[ViewEventType.EVT_TYPE_DEPTH_OK.ordinal()] = 3;
    } catch (NoSuchFieldError noSuchFieldError) {}
    try {
      map[ViewEventType.EVT_TYPE_FADED_IN.ordinal()] = 5;
    } catch (NoSuchFieldError noSuchFieldError) {}
    try {
      map[ViewEventType.EVT_TYPE_FINISHED.ordinal()] = 7;
    } catch (NoSuchFieldError noSuchFieldError) {}
    try {
      map[ViewEventType.EVT_TYPE_FOV_CHANGE.ordinal()] = 9;
    } catch (NoSuchFieldError noSuchFieldError) {}
    try {
      map[ViewEventType.EVT_TYPE_HISTORY_CHANGE.ordinal()] = 8;
    } catch (NoSuchFieldError noSuchFieldError) {}
    try {
      map[ViewEventType.EVT_TYPE_IMAGE_OK.ordinal()] = 4;
    } catch (NoSuchFieldError noSuchFieldError) {}
    try {
      map[ViewEventType.EVT_TYPE_MOUSEPOS_CHANGE.ordinal()] = 11;
    } catch (NoSuchFieldError noSuchFieldError) {}
    try {
      map[ViewEventType.EVT_TYPE_MOUSE_ENTER.ordinal()] = 12;
    } catch (NoSuchFieldError noSuchFieldError) {}
    try {
      map[ViewEventType.EVT_TYPE_MOUSE_LEAVE.ordinal()] = 13;
    } catch (NoSuchFieldError noSuchFieldError) {}
    try {
      map[ViewEventType.EVT_TYPE_MOUSE_PRESSED.ordinal()] = 2;
    } catch (NoSuchFieldError noSuchFieldError) {}
    try {
      map[ViewEventType.EVT_TYPE_MOUSE_RELEASED.ordinal()] = 1;
    } catch (NoSuchFieldError noSuchFieldError) {}
    try {
      map[ViewEventType.EVT_TYPE_NULL.ordinal()] = 17;
    } catch (NoSuchFieldError noSuchFieldError) {}
    try {
      map[ViewEventType.EVT_TYPE_OPEN.ordinal()] = 16;
    } catch (NoSuchFieldError noSuchFieldError) {}
    try {
      map[ViewEventType.EVT_TYPE_ORIENT_CHANGE.ordinal()] = 10;
    } catch (NoSuchFieldError noSuchFieldError) {}
    try {
      map[ViewEventType.EVT_TYPE_PICK.ordinal()] = 14;
    } catch (NoSuchFieldError noSuchFieldError) {}
    eventTypeMap = map;
    return map;
  }
}
