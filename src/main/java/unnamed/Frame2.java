/*
 * Holds a 3-D coordinate frame as an origin and three axes, starting as the world frame, and
 * converts points and directions between its local and world coordinates. The axes are set either
 * from a primary and a secondary direction or from one z axis, and every conversion reads the same
 * four fields. toMatrix packs the frame into the 4x4 matrix that invert and toTransform use, and
 * intersect tests a ray against the rectangle spanned by the x and y axes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

import geometry.Coordinates;
import geometry.Edge;
import geometry.Matrix4;
import geometry.Transform;
import geometry.Vector;
import geometry.Vector3;
import geometry.Vector33;

public class Frame2 {
	private final Vector33 origin = new Vector33();

	private final Vector3d xAxis = new Vector3d(1.0, 0.0, 0.0);

	private final Vector3d yAxis = new Vector3d(0.0, 1.0, 0.0);

	private final Vector3d zAxis = new Vector3d(0.0, 0.0, 1.0);

	public Frame2() {
	}

	public Frame2(Frame2 other) {
		origin.set(other.origin);
		xAxis.set(other.xAxis);
		yAxis.set(other.yAxis);
		zAxis.set(other.zAxis);
	}

	public void setOrigin(Tuple3d point) {
		origin.set(point);
	}

	public void setOrigin(Tuple3f point) {
		origin.set(point);
	}

	/**
	 * x is the normalized primary, z is x cross secondary and y is z cross x, so secondary must
	 * not be parallel to primary; the flips come after y is built. Example: primary (2,0,0) and
	 * secondary (0,1,0) give x (1,0,0), z (0,0,1) and y (0,1,0).
	 */
	public void setAxes(Tuple3d primary, Tuple3d secondary, boolean flipX, boolean flipY) {
		xAxis.set(primary);
		xAxis.normalize();
		zAxis.cross(xAxis, new Vector3d(secondary));
		zAxis.normalize();
		yAxis.cross(zAxis, xAxis);
		if (flipX) {
			xAxis.negate();
		}
		if (flipY) {
			yAxis.negate();
		}
	}

	public void setAxes(Tuple3f primary, Tuple3f secondary, boolean flipX, boolean flipY) {
		setAxes(new Vector3d(primary), new Vector3d(secondary), flipX, flipY);
	}

	public void setAxis(Vector axis, boolean normalize) {
		zAxis.set(axis);
		if (normalize) {
			zAxis.normalize();
		}
		// The helper must not be parallel to z or the cross product is zero, so the y direction
		// replaces x when z lies mostly along x. Example: z (0,0,1) gives y (0,1,0) and x (1,0,0).
		Vector3d helper = Math.abs(zAxis.x) < 0.9 ? new Vector3d(1.0, 0.0, 0.0) : new Vector3d(0.0, 1.0, 0.0);
		yAxis.cross(zAxis, helper);
		yAxis.normalize();
		xAxis.cross(yAxis, zAxis);
	}

	private Map map;

	/** The map (plane of reference) the frame's section planes are placed in, if it has one. */
	public Map getMap() {
		return map;
	}

	/** Turns the frame so that its z axis is the surface's normal. */
	public void setNormal(Surface surface) {
		// A null surface, or a surface without a normal, leaves the frame unchanged.
		Edge normal = surface == null ? null : surface.getNormal();
		if (normal != null) {
			setAxis(new Vector(normal), true);
		}
	}

	public Coordinates getOrigin() {
		return new Coordinates(origin);
	}

	public Vector33 getCenter() {
		return new Vector33(origin);
	}

	public Edge getXAxis() {
		return new Edge(xAxis);
	}

	public Edge getYAxis() {
		return new Edge(yAxis);
	}

	public Edge getZAxis() {
		return new Edge(zAxis);
	}

	public Vector3 getNormal() {
		return new Vector3(zAxis);
	}

	public Edge getDirection() {
		Edge direction = new Edge(zAxis);
		direction.negate();
		return direction;
	}

	public Edge getUp() {
		return new Edge(yAxis);
	}

	public Vector33 toWorld(double x, double y, double z) {
		Vector33 p = new Vector33(origin);
		p.scaleAdd(x, xAxis, p);
		p.scaleAdd(y, yAxis, p);
		p.scaleAdd(z, zAxis, p);
		return p;
	}

	public Vector3 localToGlobal(double x, double y, double z) {
		return new Vector3(toWorld(x, y, z));
	}

	@SuppressWarnings("unchecked")
	public <T extends Tuple3d> T toLocal(T point) {
		// Projects the offset from the origin onto each axis, which undoes toWorld only while the
		// axes are orthonormal; the clone keeps the caller's type and leaves the point passed in
		// unchanged.
		T local = (T) point.clone();
		Vector3d d = new Vector3d(point);
		d.sub(origin);
		local.set(d.dot(xAxis), d.dot(yAxis), d.dot(zAxis));
		return local;
	}

	@SuppressWarnings("unchecked")
	public <T extends Tuple3f> T toLocal(T point) {
		T local = (T) point.clone();
		Vector3d d = new Vector3d(point);
		d.sub(origin);
		local.set((float) d.dot(xAxis), (float) d.dot(yAxis), (float) d.dot(zAxis));
		return local;
	}

	public double localX(double x, double y, double z) {
		return (x - origin.x) * xAxis.x + (y - origin.y) * xAxis.y + (z - origin.z) * xAxis.z;
	}

	public double localY(double x, double y, double z) {
		return (x - origin.x) * yAxis.x + (y - origin.y) * yAxis.y + (z - origin.z) * yAxis.z;
	}

	public Vector3 toLocalVector(double x, double y, double z) {
		Vector3d d = new Vector3d(x, y, z);
		return new Vector3(d.dot(xAxis), d.dot(yAxis), d.dot(zAxis));
	}

	public double relativeLength(double x, double y, double z) {
		Vector3 local = toLocalVector(x, y, z);
		return Math.sqrt(local.x * local.x + local.y * local.y);
	}

	public List<Coordinates> getCorners(double x, double y, double z, double lengthX, double lengthY) {
		List<Coordinates> corners = new ArrayList<>();
		// Corners of a lengthX by lengthY rectangle centred on (x, y) at height z,
		// counterclockwise as seen from the z axis, starting at the (-,-) corner.
		corners.add(new Coordinates(toWorld(x - 0.5 * lengthX, y - 0.5 * lengthY, z)));
		corners.add(new Coordinates(toWorld(x + 0.5 * lengthX, y - 0.5 * lengthY, z)));
		corners.add(new Coordinates(toWorld(x + 0.5 * lengthX, y + 0.5 * lengthY, z)));
		corners.add(new Coordinates(toWorld(x - 0.5 * lengthX, y + 0.5 * lengthY, z)));
		return corners;
	}

	public boolean isAligned(Frame2 other, double tolerance, double distanceTolerance) {
		if (other == null) {
			return false;
		}
		// Vector3d.angle gives radians; the origin test measures only the offset along this
		// frame's z, so frames shifted within their plane still count as aligned.
		return xAxis.angle(other.xAxis) <= tolerance && yAxis.angle(other.yAxis) <= tolerance
				&& Math.abs(new Vector3d(other.origin.x - origin.x, other.origin.y - origin.y, other.origin.z - origin.z)
						.dot(zAxis)) <= distanceTolerance;
	}

	public void invert() {
		Matrix4 m = toMatrix();
		m.invert();
		origin.set(m.m03, m.m13, m.m23);
		xAxis.set(m.m00, m.m10, m.m20);
		yAxis.set(m.m01, m.m11, m.m21);
		zAxis.set(m.m02, m.m12, m.m22);
	}

	/**
	 * Where a ray meets this frame's plane inside the rectangle [0, width] x [0, height] of its x and y axes; front
	 * only takes hits from the side the z axis points to.
	 */
	public Intersection intersect(Vector33 origin, Vector3 direction, boolean front, double width, double height) {
		double den = direction.dot(zAxis);
		// A ray that hits the front side runs against z, so den is negative; with front set, den >
		// 0 means a hit from behind.
		if (Math.abs(den) < 1e-12 || (front && den > 0.0)) {
			return null;
		}
		Vector3d w = new Vector3d(origin.x - this.origin.x, origin.y - this.origin.y, origin.z - this.origin.z);
		// Example: identity frame and a ray from (1,1,5) along (0,0,-1) give den -1, t 5, hit
		// (1,1,0) and local (1,1), inside when width and height are at least 1. The rectangle
		// starts at the origin, unlike getCorners.
		double t = -w.dot(zAxis) / den;
		if (t < 0.0) {
			return null;
		}
		Vector33 hit = new Vector33(origin.x + t * direction.x, origin.y + t * direction.y, origin.z + t * direction.z);
		Vector33 local = toLocal(new Vector33(hit));
		if (local.x < 0.0 || local.x > width || local.y < 0.0 || local.y > height) {
			return null;
		}
		Intersection intersection = new Intersection();
		intersection.setPoint(hit);
		intersection.setNormal(new Edge(zAxis));
		return intersection;
	}

	public Matrix4 toMatrix() {
		Matrix4 m = new Matrix4();
		// Columns 0 to 2 are the axes and column 3 the origin, so the matrix maps local points as
		// toWorld does.
		m.setColumn(0, xAxis.x, xAxis.y, xAxis.z, 0.0);
		m.setColumn(1, yAxis.x, yAxis.y, yAxis.z, 0.0);
		m.setColumn(2, zAxis.x, zAxis.y, zAxis.z, 0.0);
		m.setColumn(3, origin.x, origin.y, origin.z, 1.0);
		return m;
	}

	public Transform toTransform() {
		return new Transform(toMatrix());
	}
}
