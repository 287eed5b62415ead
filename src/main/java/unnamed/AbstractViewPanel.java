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
	private final boolean stationsDisplayed;
	private boolean pointCloudDisplayed;
	private Projection projection = Projection.PERSPECTIVE;
	private ZoomablePanel zoomablePanel;
	private boolean dirty;

	public AbstractViewPanel(AppContext appContext, boolean projectionEnabled, boolean stationsDisplayed,
			ViewMode viewType) {
		this.appContext = appContext;
		this.projectionEnabled = projectionEnabled;
		this.stationsDisplayed = stationsDisplayed;
		this.viewType = viewType;
	}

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
		BufferedImage image = new BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		paint(g);
		g.dispose();
		return image;
	}

	/** Called once the view is set up. */
	protected void onInit() {
		dirty = false;
	}

	public ViewMode getViewType() {
		return viewType;
	}

	public String getDisplayName() {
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

	public ZoomablePanel getZoomablePanel() {
		return zoomablePanel;
	}

	public void setViewSize(int width, int height) {
		setPreferredSize(new Dimension(width, height));
		revalidate();
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		if (dirty)
			repaint();
	}

	/** Repaints the view's tables, now or when Swing gets to it. */
	public void repaintTables(boolean now) {
		if (now)
			paintImmediately(0, 0, getWidth(), getHeight());
		else
			repaint();
	}
}
