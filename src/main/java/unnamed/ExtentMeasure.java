package unnamed;

import java.util.List;

import geometry.Vector3;
import geometry.Vector33;

/**
 * How far points reach along an axis from a point.
 */
public final class ExtentMeasure {

	private ExtentMeasure() {
	}

	/**
	 * The reach of the points along {@code axis} from {@code center}: x = the farthest ahead, y = the
	 * farthest behind, z = the depth behind (the length the detection works with).
	 */
	public static Vector3 measure(Vector33 center, Vector3 axis, List<Particle> points) {
		// Dividing by the length makes t a distance along any axis length; a zero axis gives NaN
		// or infinity.
		double length = axis.length();
		// Both start at 0, so an empty list, or points only on one side, gives 0 for the other
		// side.
		double ahead = 0;
		double behind = 0;
		for (Particle p : points) {
			double t = ((p.getX() - center.x) * axis.x + (p.getY() - center.y) * axis.y
					+ (p.getZ() - center.z) * axis.z) / length;
			ahead = Math.max(ahead, t);
			behind = Math.max(behind, -t);
		}
		// z repeats behind: t values 3 and -1 give (3, 1, 1).
		return new Vector3(ahead, behind, behind);
	}

	/** 2 when the points reach farther ahead than behind (the axis points into them), else 1. */
	public static int classify(double ahead, double behind) {
		return ahead > behind ? 2 : 1;
	}
}
