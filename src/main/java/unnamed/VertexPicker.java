package unnamed;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.List;

import geometry.Vector33;

/** Finds the point or edge under a screen position. */
public final class VertexPicker {
	private VertexPicker() {
	}

	/** The index of the point nearest the screen position within the tolerance (pixels), or -1; skip is left out. */
	public static int pick(int x, int y, List<Vector33> points, Vector33 skip, ConstraintFilter filter, double tolerance) {
		int best = -1;
		// Starting from the tolerance means only points within it can win.
		double bestDistance = tolerance;
		for (int i = 0; points != null && i < points.size(); i++) {
			Vector33 p = points.get(i);
			// skip is compared by identity, so an equal but distinct point is still picked.
			if (p == null || p == skip) {
				continue;
			}
			double d = screen(p, filter).distance(x, y);
			// With <=, a point at exactly the tolerance counts, and a later point at equal
			// distance wins the tie.
			if (d <= bestDistance) {
				bestDistance = d;
				best = i;
			}
		}
		return best;
	}

	/** As pick; nearest picks the nearest point even outside the tolerance. */
	public static int pickVertex(int x, int y, List<Vector33> points, Vector33 skip, boolean nearest, ConstraintFilter filter,
			double tolerance) {
		// An infinite tolerance picks the nearest point however far away it is. The result is -1
		// only when no point qualifies.
		return pick(x, y, points, skip, filter, nearest ? Double.POSITIVE_INFINITY : tolerance);
	}

	/** The index of the edge (from point i to i+1, closed) nearest the screen position within the tolerance, or -1. */
	public static int pickEdge(int x, int y, List<Vector33> points, Vector33 skip, ConstraintFilter filter, double tolerance) {
		int best = -1;
		double bestDistance = tolerance;
		int n = points == null ? 0 : points.size();
		// Closed ring: the last edge runs from the last point back to point 0. Fewer than two
		// points give no edge.
		for (int i = 0; n > 1 && i < n; i++) {
			Point2D a = screen(points.get(i), filter);
			Point2D b = screen(points.get((i + 1) % n), filter);
			double d = Line2D.ptSegDist(a.getX(), a.getY(), b.getX(), b.getY(), x, y);
			if (d <= bestDistance) {
				bestDistance = d;
				best = i;
			}
		}
		return best;
	}

	private static Point2D screen(Vector33 p, ConstraintFilter filter) {
		// Without a filter, the point's x and y serve as screen coordinates and z is dropped.
		return filter != null ? filter.toScreen(p) : new Point2D.Double(p.x, p.y);
	}
}
