/*
 * Samples points along a rectangle or circle centred on the frame's origin, maps each to an image
 * pixel and keeps the world point of every pixel whose grey-level gradient reaches EDGE. Both
 * tracers feed keepEdge in sampling order, so the list runs round the outline.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import geometry.Point2;
import geometry.Vector33;

/**
 * Traces outlines on an image that lies in a frame's plane (scale scene units per pixel, centred on the frame's origin):
 * along the expected outline it keeps the scene points whose pixels show an edge.
 */
public final class Contours {
	/**
	 * Minimum gradient length, in 0 to 255 grey levels, that counts as an edge.
	 */
	private static final double EDGE = 32.0;

	private Contours() {
	}

	public static List<Vector33> traceRectangle(BufferedImage image, double scale, Frame2 frame, double step, Object mask,
			Point2 size, Object reporter) {
		List<Vector33> contour = new ArrayList<>();
		double hx = 0.5 * size.x, hy = 0.5 * size.y;
		double[][] corners = { { -hx, -hy }, { hx, -hy }, { hx, hy }, { -hx, hy } };
		for (int i = 0; i < 4; i++) {
			double[] a = corners[i], b = corners[(i + 1) % 4];
			double length = Math.hypot(b[0] - a[0], b[1] - a[1]);
			// Spacing is step * scale scene units; a side of 10 with step 2 and scale 0.5 gives 10
			// samples, and its end corner is the next side's first sample.
			int n = Math.max(1, (int) Math.ceil(length / Math.max(step * scale, 1e-9)));
			for (int k = 0; k < n; k++) {
				double t = (double) k / n;
				keepEdge(image, scale, frame, a[0] + t * (b[0] - a[0]), a[1] + t * (b[1] - a[1]), contour);
			}
		}
		return contour;
	}

	public static List<Vector33> traceCircle(BufferedImage image, double scale, Frame2 frame, double step, Object mask,
			double radius, double start) {
		List<Vector33> contour = new ArrayList<>();
		// At least 8 samples: radius 1 with spacing 1 gives ceil(6.28) = 7, raised to 8.
		int n = Math.max(8, (int) Math.ceil(2.0 * Math.PI * radius / Math.max(step * scale, 1e-9)));
		for (int k = 0; k < n; k++) {
			double a = start + 2.0 * Math.PI * k / n;
			keepEdge(image, scale, frame, radius * Math.cos(a), radius * Math.sin(a), contour);
		}
		return contour;
	}

	private static void keepEdge(BufferedImage image, double scale, Frame2 frame, double x, double y, List<Vector33> contour) {
		// Scene to pixel, centred on the image: width 200, scale 0.5 and x 10 give px 100 + 20 =
		// 120.
		int px = (int) Math.round(0.5 * image.getWidth() + x / scale), py = (int) Math.round(0.5 * image.getHeight() + y / scale);
		// Border pixels are skipped because the central differences below read the neighbours on
		// both sides.
		if (px < 1 || py < 1 || px >= image.getWidth() - 1 || py >= image.getHeight() - 1) {
			return;
		}
		double gx = grey(image, px + 1, py) - grey(image, px - 1, py);
		double gy = grey(image, px, py + 1) - grey(image, px, py - 1);
		if (Math.hypot(gx, gy) >= EDGE) {
			// The kept point is the chosen pixel's position, not the exact sample.
			contour.add(frame.toWorld((px - 0.5 * image.getWidth()) * scale, (py - 0.5 * image.getHeight()) * scale, 0.0));
		}
	}

	private static double grey(BufferedImage image, int x, int y) {
		int rgb = image.getRGB(x, y);
		return ((rgb >> 16) & 0xFF) * 0.299 + ((rgb >> 8) & 0xFF) * 0.587 + (rgb & 0xFF) * 0.114;
	}
}
