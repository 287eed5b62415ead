package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import geometry.ClickPoint;

/**
 * A marker over an image in an {@link ImageCanvas}: a vertical line through its centre, in image
 * coordinates.
 */
public class ImageNode {

	private final BufferedImage image;

	private ClickPoint center;

	public ImageNode(BufferedImage image) {
		this.image = image;
	}

	public void setCenter(ClickPoint center) {
		this.center = center;
	}

	void paint(Graphics2D g, AffineTransform t) {
		if (center == null) {
			return;
		}
		// Only the centre's x is used: the line spans the full image height, from y 0 to the image
		// height, mapped to the screen.
		Point2D top = t.transform(new Point2D.Double(center.x, 0), null);
		Point2D bottom = t.transform(new Point2D.Double(center.x, image.getHeight()), null);
		g.setColor(Color.RED);
		// Screen coordinates are truncated to whole pixels.
		g.drawLine((int) top.getX(), (int) top.getY(), (int) bottom.getX(), (int) bottom.getY());
	}
}
