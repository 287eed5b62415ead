package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

import filter.FilterType;
import geometry.Coordinates;
import geometry.Point2;
import geometry.Vector3;
import geometry.Vector33;

/** The processing settings a shape exports for its node, and the corner fitting on an image. */
public class NodeSettings {
	/** The key under which a shape's exported settings hold its NodeSettings. */
	public static final String KEY = "nodeSettings";

	public boolean fixedShape;

	public boolean adaptiveShape;

	public int level;

	public FilterType filterType;

	public boolean enabled;

	public boolean rotationAllowed;

	public int grid;

	public double weight;

	public int count;

	public int offset;

	public int mode;

	public Path inputPath;

	public Path outputPath;

	public String templateName;

	private double squashX = 1.0;

	private double squashY = 1.0;

	private double factorX = 1.0;

	private double factorY = 1.0;

	private final double[] limits = new double[4];

	private Frame2 frame;

	private Frame2 projectFrame;

	private Project project;

	public void setSquashX(double squashX) {
		this.squashX = squashX;
	}

	public void setSquashY(double squashY) {
		this.squashY = squashY;
	}

	public void setFactorX(double factorX) {
		this.factorX = factorX;
	}

	public void setFactorY(double factorY) {
		this.factorY = factorY;
	}

	public void setFrame(Frame2 frame) {
		this.frame = frame;
	}

	public void setProjectFrame(Frame2 frame, Project project) {
		this.projectFrame = frame;
		this.project = project;
	}

	public void setFirstLimit(double limit) {
		limits[0] = limit;
	}

	public void setSecondLimit(double limit) {
		limits[1] = limit;
	}

	public void setThirdLimit(double limit) {
		limits[2] = limit;
	}

	public void setFourthLimit(double limit) {
		limits[3] = limit;
	}

	/**
	 * Moves each of the four handle points to the strongest edge response of the image near where the rectangle
	 * (width x height, grown by offsetA) puts its corner. The image lies centred in the scanner frame's plane with
	 * scale scene units per pixel; the search looks within offsetB (or offsetA) of the corner, every step pixels.
	 */
	public static boolean fitCorners(BufferedImage image, double scale, Frame2 scannerFrame, double step, Frame2 localFrame,
			List<Coordinates> handlePoints, double width, double height, Point2 offsetA, Point2 offsetB) {
		// Four points are needed; points past the fourth are left as they are, and a false result
		// here moves none.
		if (image == null || scale <= 0.0 || scannerFrame == null || localFrame == null || handlePoints == null
				|| handlePoints.size() < 4) {
			return false;
		}
		// Corner order (-,-), (+,-), (+,+), (-,+) runs round the rectangle; handle point i gets
		// corner i.
		double[][] signs = { { -1, -1 }, { 1, -1 }, { 1, 1 }, { -1, 1 } };
		Point2 search = offsetB != null ? offsetB : offsetA;
		// Half-size of the search window in pixels: search.x 12, width 20, scale 0.5 give |12 -
		// 10| / 0.5 = 4, plus 1 = 5.
		int radiusX = (int) Math.ceil(Math.abs(search.x - 0.5 * width) / scale) + 1;
		int radiusY = (int) Math.ceil(Math.abs(search.y - 0.5 * height) / scale) + 1;
		// At least 1, so a step below 0.5 cannot stall the loop; 2.5 rounds to 3.
		int stride = Math.max(1, (int) Math.round(step));
		for (int i = 0; i < 4; i++) {
			// The corner sits at plus or minus offsetA in the local frame; width and height only
			// size the search window.
			Vector33 corner = localFrame.toWorld(signs[i][0] * offsetA.x, signs[i][1] * offsetA.y, 0.0);
			Vector33 local = scannerFrame.toLocal(corner);
			// The image centre is the scanner origin: local.x 3 at scale 0.5 in a 200-wide image
			// is column 100 + 6 = 106.
			int cx = (int) Math.round(0.5 * image.getWidth() + local.x / scale);
			int cy = (int) Math.round(0.5 * image.getHeight() + local.y / scale);
			// Starts below 0 so any pixel inside the border, even with gradient 0, wins; border
			// pixels give -1 and never do.
			double best = -1.0;
			int bx = cx, by = cy;
			for (int y = cy - radiusY; y <= cy + radiusY; y += stride) {
				for (int x = cx - radiusX; x <= cx + radiusX; x += stride) {
					double g = gradient(image, x, y);
					if (g > best) {
						best = g;
						bx = x;
						by = y;
					}
				}
			}
			// No pixel of the window lay inside the border; corners before this one have already
			// been moved.
			if (best < 0.0) {
				return false;
			}
			// Pixel back to scanner-plane units at z 0, the inverse of the mapping above, then to
			// world.
			handlePoints.get(i).set(new Coordinates(
					scannerFrame.toWorld((bx - 0.5 * image.getWidth()) * scale, (by - 0.5 * image.getHeight()) * scale, 0.0)));
		}
		return true;
	}

	private static double gradient(BufferedImage image, int x, int y) {
		// The one-pixel border lacks a neighbour on one side, so it reports -1, below any real
		// response.
		if (x < 1 || y < 1 || x >= image.getWidth() - 1 || y >= image.getHeight() - 1) {
			return -1.0;
		}
		double gx = grey(image, x + 1, y) - grey(image, x - 1, y);
		double gy = grey(image, x, y + 1) - grey(image, x, y - 1);
		// A product, so only pixels that change both across and down score, as at a corner; a
		// straight edge scores 0.
		return Math.abs(gx) * Math.abs(gy);
	}

	private static double grey(BufferedImage image, int x, int y) {
		int rgb = image.getRGB(x, y);
		// Luma weights on red, green and blue summing to 1, so white gives 255; alpha is ignored.
		return ((rgb >> 16) & 0xFF) * 0.299 + ((rgb >> 8) & 0xFF) * 0.587 + (rgb & 0xFF) * 0.114;
	}

	/**
	 * Brings the corners into the corrected plane: each corner is turned about the centre from the plane with
	 * the measured normal to the plane with the corrected normal.
	 */
	public static void correctCorners(Vector3 measuredNormal, Vector33 center, Vector3 correctedNormal,
			List<Coordinates> corners, double firstEdge, double secondEdge) {
		if (measuredNormal == null || center == null || correctedNormal == null || corners == null) {
			return;
		}
		Vector3 axis = new Vector3();
		axis.cross(measuredNormal, correctedNormal);
		double angle = measuredNormal.angle(correctedNormal);
		// Parallel or opposite normals give a zero axis, and normalize cannot work on it, so the
		// corners stay unchanged.
		if (axis.lengthSquared() == 0.0 || angle == 0.0) {
			return;
		}
		axis.normalize();
		geometry.Matrix4 rotation = new geometry.Matrix4();
		rotation.set(new org.jogamp.vecmath.AxisAngle4d(axis, angle));
		for (Coordinates corner : corners) {
			Vector33 p = new Vector33(corner);
			// Shifts to the centre, turns, shifts back, so the centre itself stays fixed.
			p.sub(center);
			rotation.transform(p);
			p.add(center);
			corner.set(p);
		}
	}
}
