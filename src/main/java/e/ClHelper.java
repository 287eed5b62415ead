package e;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import unnamed.IconLoader;

/**
 * Icons and paints of the overlay menus.
 */
public final class ClHelper {

	private ClHelper() {
	}

	/** The icon at the path (on the classpath), scaled to the size; a grey paint when it is missing. */
	public static Paint loadIcon(Path path, int size, Object owner) {
		// Backslashes become slashes so that a Windows path works as a resource name.
		BufferedImage image = IconLoader.loadImage(path.toString().replace('\\', '/'));
		// The texture anchor is one size by size tile from the origin, so the image is scaled to
		// it and repeats beyond it.
		return image == null ? Color.GRAY : new TexturePaint(image, new Rectangle(0, 0, size, size));
	}

	public static void setColor(Widget widget, Color color) {
		widget.color = color;
	}

	public static void setNormalIcon(Widget widget, Paint icon) {
		widget.normalIcon = icon;
	}

	public static void setHighlightIcon(Widget widget, Paint icon) {
		widget.highlightIcon = icon;
	}

	/** A paint that paints as the first paint while the condition holds, else as the second. */
	public static Paint conditionalPaint(Paint whenTrue, Paint whenFalse, BooleanSupplier condition) {
		// The condition is asked on every call, so the paint follows changes without being
		// replaced. Separate calls may see different answers.
		return new Paint() {
			@Override
			public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
					AffineTransform xform, RenderingHints hints) {
				return (condition.getAsBoolean() ? whenTrue : whenFalse).createContext(cm, deviceBounds, userBounds,
						xform, hints);
			}

			@Override
			public int getTransparency() {
				return (condition.getAsBoolean() ? whenTrue : whenFalse).getTransparency();
			}
		};
	}
}
