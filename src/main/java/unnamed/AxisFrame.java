package unnamed;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

import geometry.Vector3Base;

/**
 * A point and a unit direction: the axis a surface scan runs along.
 */
public class AxisFrame {

	private final Point3d origin = new Point3d();

	private final Vector3d direction = new Vector3d(0, 0, 1);

	public void setOrigin(Tuple3d origin) {
		this.origin.set(origin);
	}

	/** Sets the direction; {@code reverse} turns it round. */
	public void setDirection(Vector3Base direction, boolean reverse) {
		this.direction.set(direction);
		this.direction.normalize();
		if (reverse) {
			this.direction.negate();
		}
	}

	Point3d getOrigin() {
		return origin;
	}

	Vector3d getDirection() {
		return direction;
	}
}
