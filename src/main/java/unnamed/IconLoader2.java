package unnamed;

/**
 * Icon and drawing helpers. getState() is a guard the renaming tool left in the code: it gives the value
 * under which its callers take their normal path (not null: the checks are made).
 */
public final class IconLoader2 {

	private static final String STATE = "normal";

	private IconLoader2() {
	}

	public static String getState() {
		return STATE;
	}

	/** The image at the URL as an icon of the given size (null when there is no image). */
	public static javax.swing.ImageIcon scaleIcon(java.net.URL url, int size) {
		if (url == null)
			return null;
		java.awt.Image image = new javax.swing.ImageIcon(url).getImage();
		// The image is stretched to a size x size square whatever its aspect ratio: a 200 x 100
		// image at size 32 becomes 32 x 32.
		return new javax.swing.ImageIcon(image.getScaledInstance(size, size, java.awt.Image.SCALE_SMOOTH));
	}

	/** A round handle at a scene point: size in pixels, outlined and/or filled, painted with the composite. */
	public static void drawPoint(geometry.Vector33 point, int size, ConstraintFilter filter, java.awt.Graphics2D g,
			java.awt.Color border, java.awt.Color fill, boolean drawBorder, boolean drawFill, java.awt.Composite composite) {
		if (point == null || g == null) {
			return;
		}
		// Without a filter the point's x and y are used as screen pixels unchanged.
		java.awt.geom.Point2D p = filter != null ? filter.toScreen(point) : new java.awt.geom.Point2D.Double(point.x, point.y);
		// Only the composite is restored at the end; the colour set below stays on g.
		java.awt.Composite old = g.getComposite();
		if (composite != null) {
			g.setComposite(composite);
		}
		// Centred on the point: size 10 at (50, 50) covers 45 to 55 on each axis.
		java.awt.geom.Ellipse2D circle = new java.awt.geom.Ellipse2D.Double(p.getX() - size / 2.0, p.getY() - size / 2.0, size, size);
		// Fill is painted before the outline so the outline stays on top.
		if (drawFill && fill != null) {
			g.setColor(fill);
			g.fill(circle);
		}
		if (drawBorder && border != null) {
			g.setColor(border);
			g.draw(circle);
		}
		g.setComposite(old);
	}

	/** A marker at a scene point, outlined in yellow when highlighted. */
	public static void drawMarker(geometry.Vector33 point, int size, ConstraintFilter filter, java.awt.Graphics2D g,
			boolean highlighted, java.awt.Color color, boolean drawBorder, boolean drawFill, java.awt.Composite composite,
			boolean square) {
		// The fill always keeps color; highlighting only changes the outline, so it shows only
		// when drawBorder is set.
		drawPoint(point, size, filter, g, highlighted ? java.awt.Color.YELLOW : color, color, drawBorder, drawFill, composite);
	}

	/** A line between two scene points; with no end point, a ring of the given width around the start. */
	public static void drawLine(geometry.Vector33 from, geometry.Vector33 to, double width, java.awt.Color color,
			ConstraintFilter filter, java.awt.Graphics2D g) {
		if (from == null || g == null) {
			return;
		}
		java.awt.geom.Point2D a = filter != null ? filter.toScreen(from) : new java.awt.geom.Point2D.Double(from.x, from.y);
		g.setColor(color);
		if (to == null) {
			// A ring of radius width, drawn with g's current stroke: width 4 gives a circle 8
			// pixels across.
			g.draw(new java.awt.geom.Ellipse2D.Double(a.getX() - width, a.getY() - width, 2 * width, 2 * width));
			return;
		}
		java.awt.geom.Point2D b = filter != null ? filter.toScreen(to) : new java.awt.geom.Point2D.Double(to.x, to.y);
		java.awt.Stroke old = g.getStroke();
		// At least one pixel wide, so a zero or fractional width still draws; the caller's stroke
		// is restored after.
		g.setStroke(new java.awt.BasicStroke((float) Math.max(1.0, width)));
		g.draw(new java.awt.geom.Line2D.Double(a, b));
		g.setStroke(old);
	}
}
