package unnamed;

import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

import geometry.Vector33;

/** Circle geometry. */
public final class PlaneMath {
	private PlaneMath() {
	}

	/** The centre of the circle through three points. */
	public static Vector33 circleCenter(Tuple3f p1, Tuple3f p2, Tuple3f p3) {
		Vector3d a = new Vector3d(p1), b = new Vector3d(p2), c = new Vector3d(p3);
		Vector3d ab = new Vector3d(b);
		ab.sub(a);
		Vector3d ac = new Vector3d(c);
		ac.sub(a);
		Vector3d n = new Vector3d();
		n.cross(ab, ac);
		// den is 0 when the points are collinear or coincide; a is returned then.
		double den = 2.0 * n.lengthSquared();
		if (den == 0.0) {
			return new Vector33(a);
		}
		// Example: a=(0,0,0), b=(2,0,0), c=(0,2,0) give n=(0,0,4), den=32 and centre (1,1,0).
		Vector3d t1 = new Vector3d();
		t1.cross(n, ab);
		t1.scale(ac.lengthSquared());
		Vector3d t2 = new Vector3d();
		t2.cross(ac, n);
		t2.scale(ab.lengthSquared());
		t1.add(t2);
		t1.scale(1.0 / den);
		t1.add(a);
		return new Vector33(t1);
	}

	/** How far a point lies outside (positive) or inside (negative) the circle. */
	public static double distanceToCircle(double x, double y, double cx, double cy, double radius) {
		// Exactly 0 for a point on the circle.
		return Math.hypot(x - cx, y - cy) - radius;
	}
}
