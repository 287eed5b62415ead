package unnamed;

import java.awt.Shape;
import java.awt.geom.Point2D;

import geometry.Matrix4;
import geometry.Quat4d;
import geometry.Transform;
import geometry.Vector33;

/** The selected node of a diagram; also the matrix helpers used on selections. */
public class Selection {

    /** A selectable diagram node: its outline and anchor point in diagram coordinates. */
    public interface Node {
        Shape getOutline();

        Point2D getAnchor();
    }

    private final Node node;

    public Selection(Node node) {
        this.node = node;
    }

    public Node getNode() {
        return node;
    }

    public static Transform identity() {
        return new Transform();
    }

    /** The transform whose columns are the three axes, moved to {@code origin}. */
    public static Transform toTransform(Displacement axisX, Displacement axisY, Displacement axisZ, Point3D origin) {
        Transform transform = new Transform();
        transform.setColumn(0, axisX.x, axisX.y, axisX.z, 0);
        transform.setColumn(1, axisY.x, axisY.y, axisY.z, 0);
        transform.setColumn(2, axisZ.x, axisZ.y, axisZ.z, 0);
        // The axis columns get w 0 so they act as directions; the origin gets w 1 so it acts as
        // the translation.
        transform.setColumn(3, origin.x, origin.y, origin.z, 1);
        return transform;
    }

    /** The transform the selection was last moved by: none yet, so the identity. */
    public static Transform getTransform() {
        return identity();
    }

    public static Transform invert(Transform transform) {
        Transform inverse = new Transform(transform);
        inverse.invert();
        return inverse;
    }

    public static Quat4d invert(Quat4d matrix) {
        Quat4d inverse = new Quat4d();
        inverse.set(matrix);
        inverse.invert();
        return inverse;
    }

    /** The product of the transforms, the first applied last. */
    public static Transform multiply(Transform[] transforms) {
        // new Transform() is the identity (see identity()), so an empty array gives the identity.
        Transform product = new Transform();
        for (Transform transform : transforms) {
            // Multiplies on the right: for {A, B} the product is A·B, so B acts on a point first
            // and A last.
            product.mul(transform);
        }
        return product;
    }

    /** Copies the translation part of the transform into the vector. */
    public static void getTranslation(Vector33 translation, Transform transform) {
        translation.set(transform.m03, transform.m13, transform.m23);
    }

    public static double transformX(double x, double y, double z, double w, Matrix4 m) {
        // Row 0 of m times (x, y, z, w); pass w = 1 for a point and 0 for a direction.
        return m.m00 * x + m.m01 * y + m.m02 * z + m.m03 * w;
    }

    public static double transformY(double x, double y, double z, double w, Matrix4 m) {
        return m.m10 * x + m.m11 * y + m.m12 * z + m.m13 * w;
    }

    public static double transformZ(double x, double y, double z, double w, Matrix4 m) {
        return m.m20 * x + m.m21 * y + m.m22 * z + m.m23 * w;
    }

    /** The rotation of the transform as angles (radians) about the x, y and z axes. */
    public static double[] toAngles(Transform t) {
        // The clamp keeps asin defined when rounding pushes -m20 slightly past -1 or 1.
        double ry = Math.asin(Math.max(-1.0, Math.min(1.0, -t.m20)));
        double rx = Math.atan2(t.m21, t.m22);
        double rz = Math.atan2(t.m10, t.m00);
        return new double[] { rx, ry, rz };
    }

	/**
	 * The transform that scales (sx, sy, sz) and turns by the angle (radians, about the vertical axis) around the
	 * pivot (px, py, pz), then moves by the translation (tx, ty, tz) plus the offset (ox, oy, oz).
	 */
	public static Transform buildTransform(double tx, double ty, double tz, double angle, double px, double py, double pz,
			double ox, double oy, double oz, double sx, double sy, double sz) {
		// The steps act on a point in reverse order of the mul calls: shift by minus the pivot,
		// scale, turn, then shift by pivot plus translation plus offset.
		Transform toPivot = new Transform();
		toPivot.setTranslation(new org.jogamp.vecmath.Vector3d(-px, -py, -pz));
		Transform turn = new Transform();
		turn.rotZ(angle);
		Transform scale = new Transform();
		scale.m00 = sx;
		scale.m11 = sy;
		scale.m22 = sz;
		Transform result = new Transform();
		// With angle 0 and scale 1 the pivot terms cancel: x maps to x + tx + ox, and likewise for
		// y and z.
		result.setTranslation(new org.jogamp.vecmath.Vector3d(px + tx + ox, py + ty + oy, pz + tz + oz));
		result.mul(turn);
		result.mul(scale);
		result.mul(toPivot);
		return result;
	}
}
