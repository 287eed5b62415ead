package unnamed;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import geometry.Vector33;

/** The diagram view a {@link ZoomablePanel} embeds: shows one node (context) of a document's diagram. */
public class MyDiagramView extends DiagramView implements ViewComponent {
	private static final long serialVersionUID = 1L;

	/** The zoom and pan state of the view. */
	public static class Canvas {
		private float factor = 1.0f;

		public float getFactor() {
			return factor;
		}

		/** Back to no zoom. */
		public void reset() {
			factor = 1.0f;
		}
	}

	private final Canvas zoomCanvas = new Canvas();
	private AbstractViewPanel root;
	private String description;
	private boolean editable;
	private boolean movable;

	public MyDiagramView(AppContext appContext, LayoutMode layoutMode, String title) {
		super(appContext);
		this.layoutMode = layoutMode;
		setTitle(title);
	}

	public Canvas getCanvas() {
		return zoomCanvas;
	}

	/**
	 * Returns the same Canvas as getCanvas, so a zoom change shows through both.
	 */
	public Canvas getZoom() {
		return zoomCanvas;
	}

	public double getScale() {
		return zoomCanvas.getFactor();
	}

	/** Shows the node. */
	public void open(Context node, Object selection, Object options) {
		this.context = node;
		refresh();
	}

	public Context getCurrentNode() {
		return context;
	}

	public void setCurrentNode(Context node) {
		this.context = node;
		refresh();
	}

	public AbstractViewPanel getRoot() {
		return root;
	}

	public void setRoot(AbstractViewPanel root) {
		this.root = root;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setMovable(boolean movable) {
		this.movable = movable;
	}

	public void setDescription(String description) {
		this.description = description;
		setToolTipText(description);
	}

	/** Puts the view at the given place (in its parent's pixels). */
	public void place(Vector33 location, Project project, float x, float y) {
		// Rounds half up to whole pixels: 10.5 becomes 11 and -10.5 becomes -10.
		setLocation(Math.round(x), Math.round(y));
	}

	/** Does the outline, at the given scale, fit in the view? */
	public boolean fitsInView(Shape outline, Point2D anchor, double scale) {
		Rectangle2D bounds = outline.getBounds2D();
		// Only the outline's size counts, not where it lies: a 100 x 50 outline at scale 2 needs a
		// view of at least 200 x 100.
		return bounds.getWidth() * scale <= getWidth() && bounds.getHeight() * scale <= getHeight();
	}

	/** Shows the selection in the middle of the view. */
	public void centerOnSelection() {
		// The zoom goes back to 1 before the refresh, so the redraw uses the unscaled canvas.
		zoomCanvas.reset();
		refresh();
	}

	public void refresh() {
		// Lays the component out again before redraw paints it.
		revalidate();
		redraw();
	}
}
