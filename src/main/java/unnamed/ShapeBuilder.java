package unnamed;

import org.jogamp.vecmath.Point3d;

import geometry.Transform;

/**
 * A shape read from an XML scene, before it is built: its id, transform, dimensions (x, y, z and a
 * rotation about z in degrees) and properties. It builds a data set whose key is the id, whose
 * properties are the shape's and whose box is the shape's box placed by its transform.
 */
public abstract class ShapeBuilder {

	public final PropertyMap properties = new PropertyMap();
	public Reporter reporter;

	public double xDim;
	public double yDim;
	public double zDim;
	public double zRot;

	private String id;
	private Transform transform = new Transform();

	public void setId(String id) {
		this.id = id;
	}

	public void setTransform(Transform transform) {
		this.transform = transform;
	}

	public Dataset build(boolean enabled, AppContext app, Context context, boolean notify, boolean undoable) {
		Dataset dataset = new Dataset();
		dataset.setKey(id);
		dataset.setEnabled(enabled);
		for (java.util.Map.Entry<String, Object> entry : properties.entrySet())
			dataset.setProperty(entry.getKey(), String.valueOf(entry.getValue()), notify);
		double cos = Math.cos(Math.toRadians(zRot));
		double sin = Math.sin(Math.toRadians(zRot));
		java.util.List<Point3d> corners = new java.util.ArrayList<>();
		// Bit 0 of i picks the x side, bit 1 the y side and bit 2 the z side, giving all eight box
		// corners.
		for (int i = 0; i < 8; i++) {
			double x = ((i & 1) == 0 ? -0.5 : 0.5) * xDim;
			double y = ((i & 2) == 0 ? -0.5 : 0.5) * yDim;
			double z = ((i & 4) == 0 ? -0.5 : 0.5) * zDim;
			// Rotated about z before the transform: with zRot 90, corner (1, 0) becomes (0, 1).
			Point3d corner = new Point3d(x * cos - y * sin, x * sin + y * cos, z);
			// Placed by the transform, so the bounds are in scene coordinates.
			transform.transform(corner);
			corners.add(corner);
		}
		dataset.getBounds().add(corners);
		return dataset;
	}
}
