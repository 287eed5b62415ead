package geometry;

import org.jogamp.vecmath.Tuple3d;

public class Coordinates extends Vector33 {
	public Coordinates() {
	}

	public Coordinates(double x, double y, double z) {
		super(x, y, z);
	}

	public Coordinates(Tuple3d t) {
		super(t);
	}

	public double getPlaneX() {
		return x;
	}

	public double getPlaneY() {
		return z;
	}
}
