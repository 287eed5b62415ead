package unnamed;

import org.jogamp.vecmath.Vector3d;

/** A displacement (x, y, z); Vectors.Displacement and Geometry2.Displacement are this type. */
public class Displacement extends Vector3d {
	public Displacement() {
	}

	public Displacement(double x, double y, double z) {
		super(x, y, z);
	}
}
