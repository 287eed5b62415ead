/*
 * Draws a circle through a rubber-band drag, filling and outlining the ellipse built by outline.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/** A circle centred on the first click, through the second. */
class CircleTool extends DrawnShape {

	CircleTool(ShapeEditorDialog editor) {
		super(editor, ToolType.CIRCLES);
	}

	@Override
	void paint(Graphics2D g, Point2D from, Point2D to, double scale) {
		fillAndDraw(g, outline(from, to, scale));
	}

	@Override
	java.awt.Shape outline(Point2D from, Point2D to, double scale) {
		double radius = from.distance(to);
		// The bounding square sits radius away on each side: from (10,10) to (13,14) gives radius
		// 5 and box (5,5,10,10).
		return new Ellipse2D.Double(from.getX() - radius, from.getY() - radius, 2 * radius, 2 * radius);
	}
}
