/*
 * A 4-D double point built from four values or copied from a Tuple4d.
 */
package geometry;

import org.jogamp.vecmath.Point4d;
import org.jogamp.vecmath.Tuple4d;

public class Point4 extends Point4d {
	public Point4(double x, double y, double z, double w) {
		super(x, y, z, w);
	}

	public Point4(Tuple4d t) {
		super(t);
	}
}
