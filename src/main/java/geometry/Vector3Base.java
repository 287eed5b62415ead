/*
 * A 3-D double vector adding no members to Vector; Vector3 extends it.
 */
package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class Vector3Base extends Vector {
	public Vector3Base() {
	}

	public Vector3Base(double x, double y, double z) {
		super(x, y, z);
	}

	public Vector3Base(Tuple3d t) {
		super(t);
	}

	public Vector3Base(Tuple3f t) {
		super(t);
	}
}
