package unnamed;

import java.util.Arrays;
import java.util.List;

import geometry.Coordinates;

/** A flat triangle. */
public class TriangleSurface extends Surface {
	public TriangleSurface(Coordinates a, Coordinates b, Coordinates c) {
		super(Arrays.asList(a, b, c));
	}

	/** Whether all points lie within the tolerance of the plane of the first three. */
	public static boolean isFlat(List<Coordinates> points, double tolerance) {
		if (points == null || points.size() < 3) {
			return false;
		}
		// Any three points lie in a plane, so no check is needed.
		if (points.size() == 3) {
			return true;
		}
		TriangleSurface plane = new TriangleSurface(points.get(0), points.get(1), points.get(2));
		// When the first three points give no valid plane, the set counts as not flat.
		if (!plane.isValid()) {
			return false;
		}
		for (Coordinates p : points) {
			// A point fails when its local z lies beyond the tolerance on either side.
			if (Math.abs(plane.getFrame().toLocal(new Coordinates(p)).z) > tolerance) {
				return false;
			}
		}
		return true;
	}
}
