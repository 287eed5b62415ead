/*
 * Holds the fixed x, y, z position of one point-cloud particle, set once from a Tuple3d or from
 * three coordinates and read back singly or as a vector.
 */
package unnamed;

import org.jogamp.vecmath.Tuple3d;

import geometry.Vector33;

/**
 * A point of a point cloud.
 */
public class Particle {

	private final double x;

	private final double y;

	private final double z;

	public Particle(Tuple3d position) {
		this(position.x, position.y, position.z);
	}

	protected Particle(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Builds a new Vector33 from the fields on each call.
	 */
	public Vector33 getPosition() {
		return new Vector33(x, y, z);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}
}
