package unnamed;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

import geometry.Coordinates;
import geometry.Edge;
import geometry.Vector3;
import geometry.Vector33;

/** Derived geometric values. */
public final class Derivatives {

	private Derivatives() {
	}

	/** The angle, in radians, brought into (-pi, pi]. */
	public static double normalizeAngle(double angle) {
		double normalized = Math.IEEEremainder(angle, 2 * Math.PI);
		// IEEEremainder gives [-pi, pi]. -pi is mapped to pi: IEEEremainder(-pi, 2pi) rounds the
		// quotient -0.5 to 0 and returns -pi.
		return normalized == -Math.PI ? Math.PI : normalized;
	}
	public static Vector3 cross(Vector3 a, Vector3 b) {
		Vector3 c = new Vector3();
		c.cross(a, b);
		return c;
	}

	/** The normal of the plane through the origin and the two points; null when they are in line. */
	public static Edge cross(Coordinates a, Coordinates b) {
		Vector3d c = new Vector3d();
		c.cross(new Vector3d(a), new Vector3d(b));
		// Only an exactly zero product gives null. Nearly parallel points give a tiny normal.
		return c.lengthSquared() == 0.0 ? null : new Edge(c);
	}

	/** The shoelace term of the edge a-b in the x-z plane. */
	public static double crossTerm(Coordinates a, Coordinates b) {
		// Twice the signed area the edge adds about the origin. Summed over a closed polygon, it
		// gives twice its x-z area. a=(1,0,0), b=(0,0,1) gives 1.
		return (double) a.x * b.z - (double) b.x * a.z;
	}

	public static Edge difference(Coordinates a, Coordinates b) {
		Edge d = new Edge(a);
		d.sub(b);
		return d;
	}

	/** The vector from a to b. */
	public static Edge direction(Coordinates from, Coordinates to) {
		Edge d = new Edge(to);
		d.sub(from);
		return d;
	}

	/** The vector from a to b. */
	public static Vector3 direction(Vector33 from, Vector33 to) {
		Vector3 d = new Vector3(to);
		d.sub(from);
		return d;
	}

	public static double distance(Tuple3d a, Tuple3d b) {
		return Math.sqrt(squaredDistance(a, b));
	}

	public static double distance(Tuple3f a, Tuple3f b) {
		return distance(new Vector3d(a), new Vector3d(b));
	}

	public static double distance(Tuple3d a, Tuple3f b) {
		return distance(a, new Vector3d(b));
	}

	public static double squaredDistance(Tuple3d a, Tuple3d b) {
		double dx = a.x - b.x, dy = a.y - b.y, dz = a.z - b.z;
		return dx * dx + dy * dy + dz * dz;
	}

	public static double dot(Tuple3d a, Tuple3d b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	public static double dot(Tuple3f a, Tuple3f b) {
		return (double) a.x * b.x + (double) a.y * b.y + (double) a.z * b.z;
	}

	public static double dot(Tuple3d a, Tuple3f b) {
		// The float parts are widened to double before multiplying.
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	public static double dot(Tuple3f a, Tuple3d b) {
		return dot(b, a);
	}

	/** Where the line through point along dir meets the plane through planePoint with the normal; null if parallel. */
	public static Vector33 intersect(Vector33 planePoint, Edge normal, Tuple3f point, Edge dir) {
		return lineMeetsPlane(planePoint, new Vector3d(normal), new Vector3d(point), new Vector3d(dir));
	}

	/** Where the line through point along dir meets the plane through planePoint with the normal; null if parallel. */
	public static Coordinates intersect(Coordinates planePoint, Edge normal, Coordinates point, Edge dir) {
		Vector33 hit = lineMeetsPlane(new Vector33(planePoint), new Vector3d(normal), new Vector3d(point), new Vector3d(dir));
		return hit == null ? null : new Coordinates(hit);
	}

	/** The point on the first line nearest to the second line; clamp keeps it on the forward half of the first. */
	public static Coordinates intersect(Coordinates p1, Edge d1, Coordinates p2, Edge d2, boolean clamp) {
		Vector3d u = new Vector3d(d1), v = new Vector3d(d2), w = new Vector3d(p1);
		w.sub(new Vector3d(p2));
		double a = u.dot(u), b = u.dot(v), c = v.dot(v), d = u.dot(w), e = v.dot(w);
		double den = a * c - b * b;
		// The 1e-12 bound is absolute, so it depends on the lengths of d1 and d2.
		if (Math.abs(den) < 1e-12) {
			return null;
		}
		// With w = p1 - p2: p1=(0,0,0), d1=(1,0,0), p2=(2,1,0), d2=(0,0,1) gives t = 2 and the
		// point (2,0,0).
		double t = (b * e - c * d) / den;
		// Clamping puts a point behind p1 at p1 itself.
		if (clamp && t < 0.0) {
			t = 0.0;
		}
		Vector3d r = new Vector3d(p1);
		r.scaleAdd(t, u, r);
		return new Coordinates(r);
	}

	private static Vector33 lineMeetsPlane(Vector33 planePoint, Vector3d normal, Vector3d point, Vector3d dir) {
		double den = normal.dot(dir);
		// The 1e-12 bound is absolute, so a short dir counts as parallel sooner.
		if (Math.abs(den) < 1e-12) {
			return null;
		}
		Vector3d w = new Vector3d(planePoint);
		w.sub(point);
		// t may be negative: the whole line is used, not only the part ahead of point.
		double t = normal.dot(w) / den;
		Vector33 r = new Vector33(point);
		r.scaleAdd(t, dir, r);
		return r;
	}

	public static Vector33 midpoint(Vector33 a, Vector33 b) {
		Vector33 m = new Vector33();
		m.interpolate(a, b, 0.5);
		return m;
	}

	public static Coordinates midpoint(Coordinates a, Coordinates b) {
		Coordinates m = new Coordinates();
		m.interpolate(a, b, 0.5f);
		return m;
	}

	/** The point moved along the direction by the distance. */
	public static Coordinates offset(Coordinates point, Edge direction, double distance) {
		Coordinates p = new Coordinates(point);
		// The distance is narrowed to float.
		p.scaleAdd((float) distance, direction, p);
		return p;
	}

	/** The point moved along the direction by the distance. */
	public static Vector33 offset(Vector33 point, Edge direction, double distance) {
		Vector33 p = new Vector33(point);
		p.scaleAdd(distance, new Vector3d(direction), p);
		return p;
	}

	/** The distance of point h from the plane through c with normal n. */
	public static double pointDistance(double hx, double hy, double hz, double cx, double cy, double cz, double nx,
			double ny, double nz) {
		double len = Math.sqrt(nx * nx + ny * ny + nz * nz);
		// A zero normal falls back to the distance from c. h=(0,0,5), c=(0,0,0), n=(0,0,2) gives
		// |10|/2 = 5.
		return len == 0.0 ? Math.sqrt((hx - cx) * (hx - cx) + (hy - cy) * (hy - cy) + (hz - cz) * (hz - cz))
				: Math.abs((hx - cx) * nx + (hy - cy) * ny + (hz - cz) * nz) / len;
	}

	/** The part of v along the direction onto. */
	public static Edge projectOnto(Edge v, Edge onto) {
		double len2 = dot(onto, onto);
		Edge p = new Edge(onto);
		// A zero onto vector gives a zero result instead of dividing by zero.
		p.scale(len2 == 0.0 ? 0.0f : (float) (dot(v, onto) / len2));
		return p;
	}

	/** v without its part along the plane's normal. */
	public static Vector3 projectOntoPlane(Tuple3f v, Vector3 normal, boolean keepLength) {
		Vector3 r = new Vector3(v);
		double len2 = normal.lengthSquared();
		// A zero normal leaves v unchanged.
		if (len2 > 0.0) {
			r.scaleAdd(-r.dot(normal) / len2, normal, r);
		}
		// A v along the normal projects to zero and stays zero, even with keepLength.
		if (keepLength && r.lengthSquared() > 0.0) {
			r.scale(new Vector3(v).length() / r.length());
		}
		return r;
	}

	/** How far, as a share of its span, a surface scan reaches from its axis. */
	public static double spanFactor = 1.0;

	/** The point moved along the direction by the distance. */
	public static Vector33 offset(Vector33 point, Vector3 direction, double distance) {
		Vector33 p = new Vector33(point);
		p.scaleAdd(distance, direction, p);
		return p;
	}

	/** The distance between (x1, y1, z1) and (x2, y2, z2). */
	public static double distance(double x1, double y1, double z1, double x2, double y2, double z2) {
		return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) + (z1 - z2) * (z1 - z2));
	}

	/** An angle in radians as shown to the user: degrees. */
	public static double toDisplayAngle(double angle) {
		// No wrapping: 3pi gives 540.
		return Math.toDegrees(angle);
	}

	/** An angle in radians as a rotation: brought into (-pi, pi]. */
	public static double toRotationAngle(double angle) {
		return normalizeAngle(angle);
	}
}
