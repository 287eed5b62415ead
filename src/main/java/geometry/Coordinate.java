/*
 * A 3-D double point; the Tuple3f constructor widens each float value to double.
 */
package geometry;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class Coordinate extends Point3d {
	public Coordinate() {
	}

	public Coordinate(double x, double y, double z) {
		super(x, y, z);
	}

	public Coordinate(Tuple3d t) {
		super(t);
	}

	public Coordinate(Tuple3f t) {
		super(t);
	}
}
