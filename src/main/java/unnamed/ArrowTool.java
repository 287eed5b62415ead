/*
 * Draws an arrow from one point to another: paint strokes the line in the stroke colour and fills
 * a triangular head at the end point, and outline widens the same line into a shape at least 4
 * units thick. Both sizes grow with the inherited thickness times the view scale.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/** An arrow from the first click to the second, its head at the second. */
class ArrowTool extends DrawnShape {

	ArrowTool(ShapeEditorDialog editor) {
		super(editor, ToolType.ARROWS);
	}

	@Override
	void paint(Graphics2D g, Point2D from, Point2D to, double scale) {
		g.setColor(strokeColor);
		g.draw(new Line2D.Double(from, to));
		g.fill(head(from, to, scale));
	}

	@Override
	java.awt.Shape outline(Point2D from, Point2D to, double scale) {
		// The stroke width is thickness × scale but never below 4; for example, thickness 1 at
		// scale 2 gives 4, and thickness 3 at scale 2 gives 6.
		return new BasicStroke((float) Math.max(4, thickness * scale)).createStrokedShape(new Line2D.Double(from, to));
	}

	private Path2D head(Point2D from, Point2D to, double scale) {
		// The head is at least 8 long; for example, thickness 1 at scale 1 gives 4 and is raised
		// to 8, while thickness 3 gives 12.
		double length = Math.max(8, 4 * thickness * scale);
		double angle = Math.atan2(to.getY() - from.getY(), to.getX() - from.getX());
		Path2D head = new Path2D.Double();
		head.moveTo(to.getX(), to.getY());
		// Each side point lies length back from the tip, swung π/7 to one side of the line's
		// direction, so the head opens about 51° in all.
		head.lineTo(to.getX() - length * Math.cos(angle - Math.PI / 7), to.getY() - length * Math.sin(angle - Math.PI / 7));
		head.lineTo(to.getX() - length * Math.cos(angle + Math.PI / 7), to.getY() - length * Math.sin(angle + Math.PI / 7));
		head.closePath();
		return head;
	}
}
