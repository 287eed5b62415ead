package unnamed;

import geometry.Vector33;

/** A picked point in the scene. */
public class PointTarget {

	private final Vector33 point;

	/**
	 * Keeps the given vector itself; no copy is made.
	 */
	public PointTarget(Vector33 point) {
		this.point = point;
	}

	public Vector33 getPoint() {
		return point;
	}
}
