package unnamed;

import org.jogamp.vecmath.Vector3d;

import geometry.Coordinates;
import geometry.Matrix4;
import geometry.Transform;
import geometry.Vector33;

/** Geometry conversions between the model's space, its horizontal plane and stored coordinates. */
public final class Interpolator {

	/** The transform that changes nothing. */
	public static final Transform IDENTITY = new Transform();

	private Interpolator() {
	}

	/** A stored point as a model point (the two are in the same space). */
	public static Coordinates convert(Coordinates stored) {
		return new Coordinates(stored);
	}

	/** The point moved by the transform. */
	public static Vector33 apply(Coordinates point, Transform transform) {
		Vector33 p = new Vector33(point);
		// A null transform returns the point unmoved.
		if (transform != null) {
			transform.transform(p);
		}
		return p;
	}

	/** A point (u, v, w) of the horizontal plane, in homogeneous plane coordinates, as the model point (u/w, 0, v/w). */
	public static Vector33 fromPlanar(Vector33 planar) {
		// A zero weight is taken as 1 so nothing divides by zero: (4, 6, 2) gives (2, 0, 3), and
		// (4, 6, 0) gives (4, 0, 6).
		double w = planar.z == 0 ? 1 : planar.z;
		return new Vector33(planar.x / w, 0, planar.y / w);
	}

	/** A model point (x, y, z) as the point (x, z, 1) of the horizontal plane, in homogeneous plane coordinates. */
	public static Vector33 toPlanar(Vector33 point) {
		// The height y is dropped, so fromPlanar(toPlanar(p)) gives p with y set to 0.
		return new Vector33(point.x, point.z, 1);
	}

	public static Vector33 transform(Vector33 point, Transform transform) {
		Vector33 result = new Vector33(point);
		if (transform != null)
			transform.transform(result);
		return result;
	}

	/** The matrix as text, row by row: its rotation and scale part, with its translation if asked for. */
	public static String toText(Matrix4 matrix, boolean withTranslation, boolean multiLine) {
		StringBuilder text = new StringBuilder();
		// Three columns give the rotation and scale part and a fourth adds the translation. Only
		// the top three rows are written, split by "; " or a line break, with values split by a
		// space.
		int columns = withTranslation ? 4 : 3;
		for (int row = 0; row < 3; row++) {
			if (row > 0)
				text.append(multiLine ? "\n" : "; ");
			for (int column = 0; column < columns; column++)
				text.append(column > 0 ? " " : "").append(matrix.getElement(row, column));
		}
		return text.toString();
	}

	/**
	 * The placement a position dialog describes: scaled about {@code pivot} by {@code dimensions} (its y and z
	 * for the plane's x and z axes, its x for the height, y), then moved by {@code offset}, from {@code coordinate} when
	 * {@code relative}. The import and export conversions work in the model's own space.
	 */
	public static Transform buildTransform(boolean relative, Point3D coordinate, Displacement offset, Displacement pivot,
			Displacement dimensions, Context context, ConversionType importType, ConversionType exportType) {
		Transform toPivot = new Transform();
		toPivot.setTranslation(new Vector3d(-pivot.x, -pivot.y, -pivot.z));
		Transform scale = new Transform();
		// dimensions.y scales x and dimensions.x scales y, the height, as the description says; z
		// scales z.
		scale.setM00(dimensions.y);
		scale.setM11(dimensions.x);
		scale.setM22(dimensions.z);
		Vector3d position = new Vector3d(offset);
		// The coordinate is added only when relative; otherwise the offset alone is the position.
		if (relative && coordinate != null)
			position.add(coordinate);
		Transform result = new Transform();
		result.setTranslation(position);
		// Following the description, a point is first moved to the pivot, then scaled, then
		// placed. With pivot x 1, scale 2 and offset x 5, x = 3 goes to 5 + 2 * (3 - 1) = 9.
		result.mul(scale);
		result.mul(toPivot);
		return result;
	}

	public static Transform invert(Transform transform) {
		// The inverse is worked out on a new transform, so the given one is not inverted.
		Transform inverse = new Transform(transform);
		inverse.invert();
		return inverse;
	}

	/** A stored (internal) point as display coordinates of the current project. */
	public static Displacement convertForDisplay(double x, double y, double z) {
		// With no application or no open project, points pass through unchanged.
		Project project = App.getInstance() != null ? App.getInstance().getProject() : null;
		if (project == null) return new Displacement(x, y, z);
		Vector33 v = project.toDisplay(x, y, z, true);
		return new Displacement(v.x, v.y, v.z);
	}

	/** A point in display coordinates of the current project as a stored (internal) point. */
	public static Displacement convertForStorage(double x, double y, double z) {
		Project project = App.getInstance() != null ? App.getInstance().getProject() : null;
		if (project == null) return new Displacement(x, y, z);
		Vector33 v = project.toInternal(x, y, z, true);
		return new Displacement(v.x, v.y, v.z);
	}

	/** A point of the scene as its world position in display coordinates. */
	public static geometry.Vector3 transformPoint(float x, float y, float z) {
		// The float inputs widen to double for the conversion.
		Displacement d = convertForDisplay(x, y, z);
		return new geometry.Vector3(d.x, d.y, d.z);
	}
}
