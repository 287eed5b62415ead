/*
 * A 3-D double vector, built from three values or copied from a double or float tuple.
 */
package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

public class Vector extends Vector3d {
	public Vector() {
	}

	public Vector(double x, double y, double z) {
		super(x, y, z);
	}

	public Vector(Tuple3d t) {
		super(t);
	}

	public Vector(Tuple3f t) {
		super(t);
	}
}
