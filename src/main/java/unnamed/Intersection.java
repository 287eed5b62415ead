package unnamed;

import org.jogamp.vecmath.Tuple3d;

import geometry.Edge;
import geometry.Matrix4;
import geometry.Vector33;

/** A ray hit: the point and surface normal where it was hit, in the coordinates of its transform once one is set. */
public class Intersection {
	/**
	 * The point and normal are kept as set; the transform is applied on each get.
	 */
	private final Vector33 point = new Vector33();

	private Edge normal;

	private Matrix4 transform;

	private int color;

	public Vector33 getPoint() {
		Vector33 p = new Vector33(point);
		if (transform != null) {
			transform.transform(p);
		}
		return p;
	}

	public void setPoint(Tuple3d point) {
		this.point.set(point);
	}

	public void setPosition(float x, float y, float z, int index) {
		point.set(x, y, z);
	}

	public Edge getNormal() {
		// Without a transform the normal is returned as set, which may be null.
		if (normal == null || transform == null) {
			return normal;
		}
		Edge n = new Edge(normal);
		transform.transform(n);
		// The normal is normalized again because a transform with scale changes its length.
		n.normalize();
		return n;
	}

	public void setNormal(Edge normal) {
		this.normal = normal;
	}

	public void setTransform(Matrix4 transform) {
		// null clears the transform, so point and normal are read as set.
		this.transform = transform == null ? null : new Matrix4(transform);
	}

	public void setColor(int color) {
		this.color = color;
	}
}
