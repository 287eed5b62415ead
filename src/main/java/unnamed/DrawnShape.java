package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.nio.file.Path;

/**
 * A shape of the {@link ShapeEditorDialog} placed by two clicks, from a start point to an end point (image
 * coordinates); until the second click the mouse position stands in for the end. It is drawn with the
 * editor's settings, which it takes while it is the current shape.
 */
abstract class DrawnShape implements CoordinateShape {

	final ShapeEditorDialog editor;
	private final ToolType type;
	Point2D start;
	Point2D end;
	private Point2D mouse;
	Color strokeColor;
	Color fillColor;
	int thickness;
	int fontSize;

	DrawnShape(ShapeEditorDialog editor, ToolType type) {
		this.editor = editor;
		this.type = type;
		// Takes the editor's current settings, so a new shape draws like the tool.
		reset();
	}

	/** Paints the shape between two points in screen coordinates; {@code scale} maps image sizes to the screen. */
	abstract void paint(Graphics2D g, Point2D from, Point2D to, double scale);

	/** The area the shape covers on the screen. */
	abstract java.awt.Shape outline(Point2D from, Point2D to, double scale);

	@Override
	public void setMouseCoordinate(Point2D point) {
		mouse = point;
	}

	@Override
	public void handleClick(Point2D point) {
		// The first click sets start, the second sets end; later clicks are ignored.
		if (start == null)
			start = point;
		else if (end == null)
			end = point;
	}

	@Override
	public boolean isFinished() {
		return end != null;
	}

	@Override
	public boolean canSelect() {
		// A shape still being placed cannot be selected.
		return isFinished();
	}

	@Override
	public void activate() {
		// Pushes the shape's own settings back into the editor while it is the current shape.
		editor.setStrokeColor(strokeColor);
		editor.setFillColor(fillColor);
		editor.setThickness(thickness);
		editor.setFontSize(fontSize);
	}

	@Override
	public void reset() {
		strokeColor = editor.getStrokeColor();
		fillColor = editor.getFillColor();
		thickness = editor.getThickness();
		fontSize = editor.getFontSize();
	}

	@Override
	public int getCursorType() {
		return Cursor.CROSSHAIR_CURSOR;
	}

	@Override
	public ToolType getType() {
		return type;
	}

	@Override
	public Path getDirectory() {
		return editor.getLastDirectory();
	}

	@Override
	public boolean isUnderMouse() {
		Rectangle2D mouseRect = editor.getMouseRect();
		AffineTransform transform = editor.transform;
		// Nothing can be hit before the first click or while the editor has no transform.
		if (mouseRect == null || transform == null || start == null)
			return false;
		return outline(transform.transform(start, null), transform.transform(endOrMouse(), null),
				transform.getScaleX()).intersects(mouseRect);
	}

	@Override
	public void draw(Graphics g, AffineTransform transform, boolean active) {
		if (start == null)
			return;
		Point2D from = transform.transform(start, null);
		Point2D to = transform.transform(endOrMouse(), null);
		// Only the X scale is used, so sizes assume the same scale on both axes.
		double scale = transform.getScaleX();
		// Works on a copy, so stroke, colour and hints do not carry over to the caller's Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// At least 1 pixel: thickness 2 at scale 0.25 would be 0.5, so it is drawn as 1.
		g2.setStroke(new BasicStroke((float) Math.max(1, thickness * scale)));
		paint(g2, from, to, scale);
		if (active) {
			g2.setColor(Color.GRAY);
			// A grey box dashed 4 on, 4 off marks the bounds of the active shape.
			g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 4, 4 }, 0));
			g2.draw(outline(from, to, scale).getBounds2D());
		}
		g2.dispose();
	}

	private Point2D endOrMouse() {
		if (end != null)
			return end;
		// Before any mouse move the shape collapses to its start point.
		return mouse != null ? mouse : start;
	}

	/** Fills the area in the fill colour, when it shows, then draws its outline in the stroke colour. */
	void fillAndDraw(Graphics2D g, java.awt.Shape area) {
		if (isVisible(fillColor)) {
			g.setColor(fillColor);
			g.fill(area);
		}
		g.setColor(strokeColor);
		g.draw(area);
	}

	static boolean isVisible(Color color) {
		// A fully transparent colour counts as not showing, so the fill is skipped.
		return color != null && color.getAlpha() > 0;
	}
}
