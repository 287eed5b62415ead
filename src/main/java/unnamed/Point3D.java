package unnamed;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A point in 3-D space (double coordinates).
 */
public class Point3D extends Point3d {

	private static final long serialVersionUID = 1L;

	public Point3D() {
	}

	public Point3D(double x, double y, double z) {
		super(x, y, z);
	}

	/**
	 * Widens the tuple's float coordinates to double.
	 */
	public Point3D(Tuple3f point) {
		super(point);
	}
}
