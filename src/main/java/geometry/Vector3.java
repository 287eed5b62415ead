/*
 * A 3-D double vector through Vector3Base and Vector to Vector3d; it adds no members.
 */
package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class Vector3 extends Vector3Base {
	public Vector3() {
	}

	public Vector3(double x, double y, double z) {
		super(x, y, z);
	}

	public Vector3(Tuple3d t) {
		super(t);
	}

	public Vector3(Tuple3f t) {
		super(t);
	}
}
