/*
 * A 3-D double point that is a PointSink, its getters coming from Tuple3d.
 */
package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class Vector33 extends Coordinate implements PointSink {
	public Vector33() {
	}

	public Vector33(double x, double y, double z) {
		super(x, y, z);
	}

	/**
	 * Reads the first three entries; a shorter array throws.
	 */
	public Vector33(double[] xyz) {
		super(xyz[0], xyz[1], xyz[2]);
	}

	public Vector33(Tuple3d t) {
		super(t);
	}

	public Vector33(Tuple3f t) {
		super(t);
	}
}
