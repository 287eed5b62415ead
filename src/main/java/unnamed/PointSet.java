/*
 * Collects point sinks and tests whether the box around them overlaps another bounds group. The
 * box is built lazily on the first overlap test and dropped on every add, so it is rebuilt from
 * all points when next needed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.PointSink;

/** Points gathered for a shape, with the box they take up once built. */
public class PointSet {
	private final List<PointSink> points = new ArrayList<>();

	private BoundsGroup bounds;

	public void add(PointSink point) {
		points.add(point);
		bounds = null;
	}

	public boolean isBuilt() {
		return !points.isEmpty();
	}

	public boolean overlaps(BoundsGroup other) {
		if (bounds == null) {
			List<geometry.Vector33> list = new ArrayList<>();
			for (PointSink p : points) {
				list.add(new geometry.Vector33(p.getX(), p.getY(), p.getZ()));
			}
			bounds = new BoundsGroup();
			bounds.add(list);
		}
		// An empty set, or a missing or empty other group, never overlaps.
		if (other == null || !other.hasPoints() || !bounds.hasPoints()) {
			return false;
		}
		geometry.Vector33 a = bounds.getMin(), b = bounds.getMax(), c = other.getMin(), d = other.getMax();
		// Ranges must meet on all three axes, and touching counts: x ranges 0..1 and 1..2 share 1
		// and pass.
		return a.x <= d.x && c.x <= b.x && a.y <= d.y && c.y <= b.y && a.z <= d.z && c.z <= b.z;
	}
}
