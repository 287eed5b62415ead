package unnamed;

import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/** A displacement (x, y, z); Vectors.Displacement and Geometry2.Displacement are this type. */
public class Displacement extends Vector3d {
	public Displacement() {
	}

	/** A displacement along an axis. */
	public Displacement(Tuple3f axis) {
		// Widens the float components of the axis to doubles.
		super(axis);
	}

	public Displacement(double x, double y, double z) {
		super(x, y, z);
	}
}
