package unnamed;

import java.util.List;

import geometry.Vector33;

/** Tests points and segments against a box. */
public class BoundsTest {
	private final BoundsGroup box;

	public BoundsTest(BoundsGroup box) {
		this.box = box;
	}

	/** Whether any of the points lies in the box; with all, null points count as misses. */
	public boolean hitsAny(List<Vector33> points, boolean all) {
		if (points == null || !box.hasPoints()) {
			return false;
		}
		for (Vector33 p : points) {
			// A point on the box's surface counts as a hit.
			if (p != null && box.distanceTo(p.x, p.y, p.z) == 0.0) {
				return true;
			}
		}
		return false;
	}

	/** Whether the segment from a to b passes through the box. */
	public boolean hitsEdge(Vector33 a, Vector33 b) {
		if (a == null || b == null || !box.hasPoints()) {
			return false;
		}
		// The segment is o + t·d for t from 0 to 1, cut against each pair of box planes.
		double[] o = { a.x, a.y, a.z }, d = { b.x - a.x, b.y - a.y, b.z - a.z };
		Vector33 lo = box.getMin(), hi = box.getMax();
		double[] min = { lo.x, lo.y, lo.z }, max = { hi.x, hi.y, hi.z };
		double t0 = 0.0, t1 = 1.0;
		for (int i = 0; i < 3; i++) {
			// Parallel to an axis: outside that axis's range means no hit.
			if (d[i] == 0.0) {
				if (o[i] < min[i] || o[i] > max[i]) {
					return false;
				}
				continue;
			}
			double u = (min[i] - o[i]) / d[i], v = (max[i] - o[i]) / d[i];
			t0 = Math.max(t0, Math.min(u, v));
			t1 = Math.min(t1, Math.max(u, v));
		}
		// A segment that only touches the box still counts as a hit.
		return t0 <= t1;
	}
}
