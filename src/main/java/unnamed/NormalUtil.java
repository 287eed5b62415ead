package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Coordinates;
import geometry.Vector3;

/** Normals and orientation of point rings. */
public final class NormalUtil {
	private NormalUtil() {
	}

	/** The unit normal of a ring of points (Newell's method); null when the ring has no area. */
	public static Vector3 normal(List<Coordinates> ring) {
		if (ring == null || ring.size() < 3) {
			return null;
		}
		Vector3 n = new Vector3();
		for (int i = 0, m = ring.size(); i < m; i++) {
			Coordinates a = ring.get(i);
			Coordinates b = ring.get((i + 1) % m);
			// Newell's sums also work on concave or slightly non-planar rings; the normal's sign
			// follows the winding.
			n.x += (a.y - b.y) * (a.z + b.z);
			n.y += (a.z - b.z) * (a.x + b.x);
			n.z += (a.x - b.x) * (a.y + b.y);
		}
		if (n.lengthSquared() == 0.0) {
			return null;
		}
		n.normalize();
		return n;
	}

	/** The ring in the opposite direction, starting from the point at start. */
	public static List<Coordinates> reorder(List<Coordinates> ring, int start) {
		List<Coordinates> result = new ArrayList<>();
		int m = ring.size();
		for (int i = 0; i < m; i++) {
			// Adding m before the second % keeps a negative start - i in 0..m-1: start 1, m 4
			// gives 1, 0, 3, 2.
			result.add(ring.get(((start - i) % m + m) % m));
		}
		return result;
	}
}
