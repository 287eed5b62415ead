/*
 * A 3-D float point that also reads its position on a plane.
 */
package geometry;

import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class Coordinates extends Point3f {
	public Coordinates() {
	}

	public Coordinates(float x, float y, float z) {
		super(x, y, z);
	}

	public Coordinates(Tuple3f t) {
		super(t);
	}

	public Coordinates(Tuple3d t) {
		super(t);
	}

	public float getPlaneX() {
		return x;
	}

	/**
	 * The plane's second axis is z, not y, so y is skipped.
	 */
	public float getPlaneY() {
		return z;
	}
}
