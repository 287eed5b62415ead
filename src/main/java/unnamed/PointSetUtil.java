package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point2;

/** Point set helpers. */
public final class PointSetUtil {
	private PointSetUtil() {
	}

	/** The points without repeats, in their first order. */
	public static List<Point2> deduplicate(List<Point2> points) {
		List<Point2> result = new ArrayList<>();
		for (Point2 p : points) {
			// contains uses Point2.equals and scans linearly, so the whole pass is quadratic.
			if (!result.contains(p)) {
				result.add(p);
			}
		}
		return result;
	}
}
