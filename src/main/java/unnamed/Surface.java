/*
 * Holds a polygon's copied corners and builds a plane frame from them once, in the constructor;
 * every query then works in that frame's local coordinates, where the code treats z as the height
 * off the plane. A surface whose frame could not be built is invalid, and each query has a fixed
 * answer for that case. Distance, containment, box overlap and ray hits all rest on the frame plus
 * an even-odd test of the corners projected into the plane.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Vector3d;

import geometry.Coordinates;
import geometry.Edge;
import geometry.Vector3;
import geometry.Vector33;

/** A flat polygon in space: its corners and the plane frame they lie in. */
public abstract class Surface {
	protected final List<Coordinates> corners = new ArrayList<>();

	protected Frame2 frame;

	protected Surface(List<Coordinates> points) {
		for (Coordinates p : points) {
			corners.add(new Coordinates(p));
		}
		// Newell's sum over the edges gives a normal twice the polygon's area long: for (0,0,0),
		// (1,0,0), (0,1,0) only the middle edge adds to z, (1-0)*(0+1) = 1, giving (0,0,1).
		Vector3d normal = new Vector3d();
		int n = corners.size();
		for (int i = 0; i < n; i++) {
			Coordinates a = corners.get(i);
			Coordinates b = corners.get((i + 1) % n);
			normal.x += (a.y - b.y) * (a.z + b.z);
			normal.y += (a.z - b.z) * (a.x + b.x);
			normal.z += (a.x - b.x) * (a.y + b.y);
		}
		// With fewer than three corners, collinear corners or equal first two corners, frame stays
		// null, so isValid is false and distanceTo answers infinity, signedDistance 0 and
		// intersect null.
		if (n >= 3 && normal.lengthSquared() > 0.0) {
			Vector3d first = new Vector3d(corners.get(1));
			first.sub(new Vector3d(corners.get(0)));
			if (first.lengthSquared() > 0.0) {
				Vector3d y = new Vector3d();
				// Normal cross first edge lies in the plane at right angles to that edge, giving
				// the second in-plane axis.
				y.cross(normal, first);
				frame = new Frame2();
				frame.setOrigin(corners.get(0));
				frame.setAxes(first, y, false, false);
			}
		}
	}

	public boolean isValid() {
		return frame != null;
	}

	public Frame2 getFrame() {
		return frame;
	}

	public Edge getNormal() {
		return frame == null ? null : frame.getZAxis();
	}

	/** Whether a point in the plane (local x, y) lies inside the polygon. */
	private boolean inside(double x, double y) {
		// Even-odd crossing count; frame must be non-null, which both callers check before
		// calling.
		boolean in = false;
		int n = corners.size();
		for (int i = 0, j = n - 1; i < n; j = i++) {
			Coordinates a = frame.toLocal(corners.get(i));
			Coordinates b = frame.toLocal(corners.get(j));
			// The straddle test ensures a.y differs from b.y, so the division never divides by
			// zero.
			if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
				in = !in;
			}
		}
		return in;
	}

	/** The height of a point above the plane, along its normal. */
	public double signedDistance(double x, double y, double z) {
		return isValid() ? frame.toLocal(new Vector33(x, y, z)).z : 0.0;
	}

	public double distanceTo(double x, double y, double z) {
		if (!isValid()) {
			return Double.POSITIVE_INFINITY;
		}
		Vector33 local = frame.toLocal(new Vector33(x, y, z));
		// A point over the interior is as far as its height; otherwise the nearest point on an
		// edge is taken.
		if (inside(local.x, local.y)) {
			return Math.abs(local.z);
		}
		double best = Double.POSITIVE_INFINITY;
		int n = corners.size();
		Vector33 p = new Vector33(x, y, z);
		for (int i = 0; i < n; i++) {
			Vector3d a = new Vector3d(corners.get(i));
			Vector3d ab = new Vector3d(corners.get((i + 1) % n));
			ab.sub(a);
			Vector3d ap = new Vector3d(p);
			ap.sub(a);
			// The projection is clamped to the segment: edge (0,0,0)-(2,0,0) and point (3,1,0)
			// give 6/4 = 1.5, clamped to 1, distance √2; a zero-length edge uses its start.
			double t = ab.lengthSquared() == 0.0 ? 0.0 : Math.max(0.0, Math.min(1.0, ap.dot(ab) / ab.lengthSquared()));
			Vector3d d = new Vector3d(a);
			d.scaleAdd(t, ab, d);
			d.sub(p);
			best = Math.min(best, d.length());
		}
		return best;
	}

	public boolean contains(double x, double y, double z) {
		return distanceTo(x, y, z) <= Tolerances.MIN_LENGTH;
	}

	/** The box holds a corner, or the plane passes through the box and their extents overlap. */
	public boolean intersects(BoundsGroup bounds) {
		if (!isValid() || bounds == null || !bounds.hasPoints()) {
			return false;
		}
		BoundsGroup own = new BoundsGroup();
		own.add(corners);
		Vector33 a = own.getMin(), b = own.getMax(), c = bounds.getMin(), d = bounds.getMax();
		// Disjoint axis-aligned extents rule out any contact before the plane test.
		if (a.x > d.x || c.x > b.x || a.y > d.y || c.y > b.y || a.z > d.z || c.z > b.z) {
			return false;
		}
		boolean below = false, above = false;
		// The plane cuts the box only if some box corner is at or below it and some at or above
		// it.
		for (int i = 0; i < 8; i++) {
			Vector33 corner = new Vector33((i & 1) == 0 ? c.x : d.x, (i & 2) == 0 ? c.y : d.y, (i & 4) == 0 ? c.z : d.z);
			double h = frame.toLocal(corner).z;
			below |= h <= 0.0;
			above |= h >= 0.0;
		}
		return below && above;
	}

	/** Where a ray meets the polygon, no farther than maxDistance; front only takes hits from the normal's side. */
	public Intersection intersect(Vector33 origin, Vector3 direction, boolean front, double maxDistance) {
		if (!isValid()) {
			return null;
		}
		Edge n = getNormal();
		double denom = direction.x * n.x + direction.y * n.y + direction.z * n.z;
		// A ray parallel to the plane never hits; with front set, a ray moving along the normal is
		// one coming from behind.
		if (Math.abs(denom) < 1e-12 || (front && denom > 0.0)) {
			return null;
		}
		Vector33 o = frame.getCenter();
		// Solves (origin + t·direction - o)·n = 0, using frame.getCenter() as the plane point.
		double t = ((o.x - origin.x) * n.x + (o.y - origin.y) * n.y + (o.z - origin.z) * n.z) / denom;
		if (t < 0.0 || t > maxDistance) {
			return null;
		}
		Vector33 hit = new Vector33(origin.x + t * direction.x, origin.y + t * direction.y, origin.z + t * direction.z);
		Vector33 local = frame.toLocal(hit);
		if (!inside(local.x, local.y)) {
			return null;
		}
		Intersection intersection = new Intersection();
		intersection.setPoint(hit);
		intersection.setNormal(n);
		return intersection;
	}

	/** The outline's corner indices in order, without repeated points. */
	public List<Integer> getOutline() {
		List<Integer> outline = new ArrayList<>();
		for (int i = 0; i < corners.size(); i++) {
			// A corner is dropped when within MIN_LENGTH of the last kept one; the last corner is
			// not compared with the first.
			if (outline.isEmpty() || corners.get(outline.get(outline.size() - 1)).distance(corners.get(i)) > Tolerances.MIN_LENGTH) {
				outline.add(i);
			}
		}
		return outline;
	}

	/** The length of the edge from corner i to the next one. */
	public float lengthAt(int index) {
		// The last index wraps to corner 0, closing the polygon.
		int n = corners.size();
		return (float) corners.get(index).distance(corners.get((index + 1) % n));
	}
}
