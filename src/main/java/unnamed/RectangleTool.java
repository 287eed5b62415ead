/*
 * Draws an axis-aligned rectangle spanned by two points, filled and outlined.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** A rectangle with its corners at the two clicks. */
class RectangleTool extends DrawnShape {

	RectangleTool(ShapeEditorDialog editor) {
		super(editor, ToolType.RECTANGLES);
	}

	@Override
	void paint(Graphics2D g, Point2D from, Point2D to, double scale) {
		fillAndDraw(g, outline(from, to, scale));
	}

	@Override
	java.awt.Shape outline(Point2D from, Point2D to, double scale) {
		Rectangle2D rectangle = new Rectangle2D.Double();
		// setFrameFromDiagonal orders the corners, so a drag in any direction gives a non-negative
		// width and height.
		rectangle.setFrameFromDiagonal(from, to);
		return rectangle;
	}
}
