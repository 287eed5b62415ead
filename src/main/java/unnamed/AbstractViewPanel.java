package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The base of the views: the kind of view it is, its projection, what it displays, its layout and the
 * embedded diagram panel (if it has one).
 */
public abstract class AbstractViewPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Guard values; not null on the normal path. */
	private static final int[] FLAGS = new int[4];

	protected final AppContext appContext;
	protected boolean autoFit = true;
	protected LayoutMode layoutMode = LayoutMode.AUTOMATIC;
	protected JPopupMenu popupMenu;

	private final ViewMode viewType;
	private final boolean projectionEnabled;
	private boolean stationsDisplayed;
	private int station;
	private final MouseInfo mouseInfo = new MouseInfo();
	private boolean pointCloudDisplayed;
	private Projection projection = Projection.PERSPECTIVE;
	private ZoomablePanel zoomablePanel;
	private Direction2 viewDirection = Direction2.FRONT;
	private final int[] cameraOffset = new int[3];
	/**
	 * Each zoom call multiplies this; 1.0 means no zoom.
	 */
	private double zoom = 1.0;
	private DisplayMode displayMode = DisplayMode.DEFAULT;
	private boolean rotationEnabled = true;
	private final Viewer viewer = new Viewer();
	/**
	 * The empty and singleton sets stored here cannot be changed, so every update assigns a new
	 * set.
	 */
	private java.util.Set<?> shown = java.util.Collections.emptySet();
	private ProjectDocument shownDocument;
	private boolean active;

	/** The viewer of a view: how it displays, projects and rotates; its camera is the view itself. */
	public class Viewer {

		public void setDisplayMode(DisplayMode mode) {
			// Repaints so that the new mode shows at once.
			displayMode = mode;
			repaint();
		}

		public void setProjection(Projection projection) {
			// Goes through the view's setter so that the view repaints.
			AbstractViewPanel.this.setProjection(projection);
		}

		public void setRotationEnabled(boolean enabled) {
			// Only stored; there is no repaint.
			rotationEnabled = enabled;
		}

		public AbstractViewPanel getCamera() {
			return AbstractViewPanel.this;
		}

		/** Fits the view to its objects whenever they change, or not. */
		public void setAutoFit(boolean fit) {
			autoFit = fit;
		}

		/** Turns the camera to the object (the view shows it selected). */
		public void focusOn(BaseShape object, Object target, boolean animate, CameraMode mode) {
			// NOP leaves the shown objects as they are but still repaints.
			if (mode != CameraMode.NOP)
				shown = java.util.Collections.singleton(object);
			repaint();
		}
	}
	private boolean dirty;

	/** The 3-D canvas of the view (3-D views: SceneViewPanel). */
	protected final SceneCanvas canvas = new SceneCanvas();
	private final ViewConfiguration configuration = new ViewConfiguration();
	private final javax.swing.JLabel statusBar = new javax.swing.JLabel();
	private String viewId;
	private String title;
	private boolean showGrid;
	private boolean showAxes;
	private boolean showStatusBar;
	private boolean showRuler;
	private boolean showLegend;
	private boolean zoomEnabled;
	private boolean rotateEnabled;
	private boolean panEnabled;
	private boolean pickEnabled;
	private ZoomMode zoomMode;
	private NavigationMode navigationMode;

	public AbstractViewPanel(AppContext appContext, boolean projectionEnabled, boolean stationsDisplayed,
			ViewMode viewType) {
		this.appContext = appContext;
		this.projectionEnabled = projectionEnabled;
		this.stationsDisplayed = stationsDisplayed;
		this.viewType = viewType;
	}

	/**
	 * Returns the shared array itself, so a write to it changes it for every view.
	 */
	public static int[] getFlags() {
		return FLAGS;
	}

	public static DisplayMode parseDisplayMode(String name) {
		return DisplayMode.valueOf(name);
	}

	/** The view as a document that can be rendered (the view itself). */
	public AbstractViewPanel getDocument() {
		return this;
	}

	/** The view as it is drawn now, in an image of its size. */
	public BufferedImage getRenderedImage() {
		// At least 1 by 1, as BufferedImage rejects a size of 0, e.g. before the view is laid out.
		BufferedImage image = new BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		paint(g);
		g.dispose();
		return image;
	}

	/** Called once the view is set up. */
	protected void onInit() {
		// A view that has just been set up counts as clean.
		dirty = false;
	}

	public ViewMode getViewType() {
		return viewType;
	}

	public String getDisplayName() {
		// Falls back to the view type's name when the component has no name.
		return getName() != null ? getName() : viewType.name();
	}

	public String getDocumentName() {
		return appContext.getName();
	}

	public String getDescription() {
		return getToolTipText();
	}

	public boolean isProjectionEnabled() {
		return projectionEnabled;
	}

	public Projection getProjection() {
		return projection;
	}

	public void setProjection(Projection projection) {
		this.projection = projection;
		repaint();
	}

	public Color getBorderColor() {
		return getForeground();
	}

	public boolean isStationsDisplayed() {
		return stationsDisplayed;
	}

	public boolean isPointCloudDisplayed() {
		return pointCloudDisplayed;
	}

	public void setPointCloudDisplayed(boolean displayed) {
		this.pointCloudDisplayed = displayed;
		repaint();
	}

	public ZoomablePanel getZoomablePanel() {
		return zoomablePanel;
	}

	/** Gives the view its zoomable overview (a page of the view's context). */
	public void setZoomablePanel(ZoomablePanel zoomablePanel) {
		this.zoomablePanel = zoomablePanel;
	}

	public void setViewSize(int width, int height) {
		setPreferredSize(new Dimension(width, height));
		revalidate();
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		// Only setting dirty repaints; clearing it does not.
		if (dirty)
			repaint();
	}

	/** Repaints the view's tables, now or when Swing gets to it. */
	public void repaintTables(boolean now) {
		// paintImmediately paints at once and belongs on the Swing event thread; repaint only asks
		// for a later paint.
		if (now)
			paintImmediately(0, 0, getWidth(), getHeight());
		else
			repaint();
	}

	/** Shows the objects of a document; with {@code add} they join those shown. */
	public void showObjects(java.util.Set<?> objects, ProjectDocument document, boolean add) {
		// Insertion order is kept and duplicates are dropped; with add, the objects shown before
		// come first.
		java.util.Set<Object> all = new java.util.LinkedHashSet<>();
		if (add)
			all.addAll(shown);
		all.addAll(objects);
		shown = all;
		// The document is replaced even when objects are added.
		shownDocument = document;
		repaint();
	}

	public void refreshSelection() {
		repaint();
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Viewer getViewer() {
		return viewer;
	}

	public Direction2 getViewDirection() {
		return viewDirection;
	}

	/** Looks at the scene from the given side. */
	public void setViewDirection(Direction2 direction) {
		this.viewDirection = direction;
		// Repaints so that the new direction shows at once.
		repaint();
	}

	/** Moves the camera one step (x: left/right, y: down/up, z: backward/forward). */
	public void move(Direction direction) {
		switch (direction) {
		case MOVE_LEFT:
			cameraOffset[0]--;
			break;
		case MOVE_RIGHT:
			cameraOffset[0]++;
			break;
		case MOVE_DOWN:
			cameraOffset[1]--;
			break;
		case MOVE_UP:
			cameraOffset[1]++;
			break;
		case MOVE_BACKWARD:
			cameraOffset[2]--;
			break;
		// Every other direction steps forward along z.
		default:
			cameraOffset[2]++;
			break;
		}
		repaint();
	}

	public void zoom(double factor) {
		// Factors multiply, so zoom(2) then zoom(0.5) gives back 1.0; after a factor of 0, no
		// later zoom changes the result.
		zoom *= factor;
		repaint();
	}

	/** Puts the camera back: front view, no offset, no zoom. */
	public void resetView() {
		// Projection, display mode and station stay as they are.
		viewDirection = Direction2.FRONT;
		java.util.Arrays.fill(cameraOffset, 0);
		zoom = 1.0;
		repaint();
	}

	/* The 3-D view's members (called by SceneViewPanel). */

	/** The component the view shows its scene in: its canvas. */
	public SceneCanvas getPanel() {
		return canvas;
	}

	public javax.swing.JComponent getStatusBar() {
		return statusBar;
	}

	public ViewConfiguration getConfiguration() {
		return configuration;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public void setShowAxes(boolean show) {
		showAxes = show;
	}

	public void setShowStatusBar(boolean show) {
		showStatusBar = show;
		// Also shows or hides the status bar component.
		statusBar.setVisible(show);
	}

	public void setShowRuler(boolean show) {
		showRuler = show;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public void setZoomEnabled(boolean enabled) {
		zoomEnabled = enabled;
	}

	public void setRotateEnabled(boolean enabled) {
		rotateEnabled = enabled;
	}

	public void setPanEnabled(boolean enabled) {
		panEnabled = enabled;
	}

	public void setPickEnabled(boolean enabled) {
		pickEnabled = enabled;
	}

	public void setZoomMode(ZoomMode mode) {
		zoomMode = mode;
	}

	public void setNavigationMode(NavigationMode mode) {
		navigationMode = mode;
	}

	/** Picks the scene at the pixel; a view that shows no scene picks nothing. */
	public SampleResult pickAt(int x, int y, filter.FilterType filter, boolean first, boolean middle, int pickType,
			boolean ctrl) {
		// null means nothing was picked, so callers must allow for it.
		return null;
	}

	/** The tool the mouse uses when no other is chosen. */
	public ToolMode getDefaultTool() {
		return ToolMode.TRANSLATE;
	}

	/**
	 * Subclasses may choose a tool by input; here every input gets the default.
	 */
	protected ToolMode getToolFor(InputEvent2 input) {
		return getDefaultTool();
	}

	public void onDisplayEvent(DisplayEvent event) {
	}

	public void onSelectionEvent(SelectionEvent event) {
	}

	/* The embedded diagram's members (called by ZoomablePanel). */

	private EventDispatcher eventDispatcher;
	private Selection selection;
	private Mode mode = Mode.DEFAULT;

	public EventDispatcher getEventDispatcher() {
		// Created on first use and kept for later calls.
		if (eventDispatcher == null)
			eventDispatcher = new EventDispatcher(appContext);
		return eventDispatcher;
	}

	/** The component the view shows its diagram in: the view itself. */
	public AbstractViewPanel getDiagramComponent() {
		return this;
	}

	/** The selected diagram node, or null. */
	public Selection getSelection() {
		return selection;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/** The mouse state of the view (where it points). */
	public MouseInfo getMouseInfo() {
		return mouseInfo;
	}

	/** Shows or hides the stations; with {@code refresh} the view repaints. */
	public void setStationsDisplayed(boolean displayed, boolean refresh) {
		this.stationsDisplayed = displayed;
		// Without refresh, the change shows at the next repaint.
		if (refresh)
			repaint();
	}

	/** The station the view looks from (by index). */
	public int getStation() {
		return station;
	}

	public void selectPreviousStation() {
		// Never goes below 0; the view repaints even when the station does not change.
		if (station > 0)
			station--;
		repaint();
	}

	public void selectNextStation() {
		station++;
		repaint();
	}
}
