package unnamed;

/**
 * A 2-D editor view (seen from above), with its grid; it repaints when the model changes.
 */
public class EditorPanel extends AbstractViewPanel implements ChangeListener2 {

	private static final long serialVersionUID = 1L;

	private boolean gridVisible = true;
	private boolean flying;
	private double eyeHeight = DEFAULT_EYE_HEIGHT;

	/** The height of the eye above the ground while walking, in metres. */
	private static final double DEFAULT_EYE_HEIGHT = 1.7;
	private boolean controlsVisible = true;
	private boolean axesVisible = true;
	private boolean selectionEnabled = true;
	private boolean editingEnabled = true;
	private boolean readOnly;
	private boolean panelActive;
	private String titleKey;
	/**
	 * Starts empty: no resolution is shown until setResolutionEnabled adds it.
	 */
	private final java.util.Set<Resolution> resolutions = java.util.EnumSet.noneOf(Resolution.class);

	/** The controls of the view: its camera tool bar and its overlay navigation menu. */
	private final ViewToolbar viewToolbar;
	private final NavigationMenu navigationMenu;

	public EditorPanel(AppContext appContext, LayoutMode layoutMode, boolean editable) {
		// The view is always seen from above.
		super(appContext, false, false, ViewMode.TOP_VIEW);
		this.layoutMode = layoutMode;
		setEnabled(editable);
		setLayout(new java.awt.BorderLayout());
		viewToolbar = new ViewToolbar(javax.swing.BoxLayout.Y_AXIS, appContext, this);
		add(viewToolbar, java.awt.BorderLayout.WEST);
		navigationMenu = NavigationMenu.create(this, java.util.Arrays.asList(NavMode.values()));
		addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent press) {
				// Presses are ignored while controls are hidden or outside the menu's shape; the
				// shape is built from the current size, so it follows resizes.
				if (!controlsVisible || !navigationMenu.createShape(getSize()).contains(press.getPoint()))
					return;
				InputEvent2 event = new InputEvent2();
				event.x = press.getX();
				event.y = press.getY();
				// Shift and Ctrl both count as the same modifier.
				event.modifierDown = press.isShiftDown() || press.isControlDown();
				navigationMenu.click(event);
			}
		});
	}

	public boolean isGridVisible() {
		return gridVisible;
	}

	public void setGridVisible(boolean gridVisible) {
		this.gridVisible = gridVisible;
		repaint();
	}

	@Override
	public void objectChanged(ChangeEvent2 event) {
		// Repaints once an adjustment ends rather than for every intermediate event.
		if (!event.isAdjusting())
			repaint();
	}

	public Viewer getEditorViewer() {
		return getViewer();
	}

	public void setPanelId(String id) {
		setName(id);
	}

	public void setTitleKey(String key) {
		this.titleKey = key;
	}

	public void setTooltipKey(String key) {
		setToolTipText(Messages.get(key));
	}

	public void setControlsVisible(boolean visible) {
		this.controlsVisible = visible;
		// Hiding controls also stops menu clicks, since mousePressed checks controlsVisible.
		viewToolbar.setVisible(visible);
		repaint();
	}

	public void setAxesVisible(boolean visible) {
		this.axesVisible = visible;
		repaint();
	}

	public void setSelectionEnabled(boolean enabled) {
		this.selectionEnabled = enabled;
	}

	public void setEditingEnabled(boolean enabled) {
		this.editingEnabled = enabled;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setPanelActive(boolean active) {
		this.panelActive = active;
		repaint();
	}

	/** Lets the editor show images of a resolution, or not; with {@code refresh} it repaints. */
	public void setResolutionEnabled(Resolution resolution, boolean enabled, boolean refresh) {
		// The set holds each resolution once, so enabling twice changes nothing.
		if (enabled)
			resolutions.add(resolution);
		else
			resolutions.remove(resolution);
		if (refresh)
			repaint();
	}

	public void setDocument(ProjectDocument document) {
		showObjects(java.util.Collections.emptySet(), document, false);
	}

	public void showPanelObjects(java.util.Set<?> objects, ProjectDocument document, boolean add) {
		showObjects(objects, document, add);
	}

	/** Whether the items of editor panels can be resized (a setting of the settings window). */
	private static boolean resizableItems;

	public static boolean isResizableItems() {
		return resizableItems;
	}

	/**
	 * Static, so one call changes every editor panel at once.
	 */
	public static void setResizableItems(boolean resizable) {
		resizableItems = resizable;
	}

	public boolean isFlying() {
		return flying;
	}

	/** Switches the camera between flying and walking (at eye height). */
	public void toggleFlyWalk() {
		flying = !flying;
		repaint();
	}

	public void resetHumanHeight() {
		// Puts the eye back at 1.7 m.
		eyeHeight = DEFAULT_EYE_HEIGHT;
		repaint();
	}
}
