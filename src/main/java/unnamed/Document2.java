package unnamed;

import org.jogamp.vecmath.Matrix4d;

import geometry.Matrix4;
import geometry.Vector33;

/** A document of the scene (a dataset or a container): name, id, properties, placement matrices and bounds. */
public class Document2 extends FileContext {
	/**
	 * Shared counter: each new document takes the next id, starting at 1.
	 */
	private static int nextId = 1;
	private final int id = nextId++;
	private final PropertyMap properties = new PropertyMap();
	private final Matrix4 matrix = new Matrix4();
	private final Matrix4 position = new Matrix4();
	private final BoundsGroup bounds = new BoundsGroup();

	public int getId() {
		return id;
	}

	public PropertyMap getProperties() {
		return properties;
	}

	/** The document's own transform. */
	public Matrix4 getMatrix() {
		return matrix;
	}

	/** Where the document is placed (its offset as a translation). */
	public Matrix4 getPosition() {
		return position;
	}

	/** The transform of the document in the world: its placement times its own transform. */
	public Matrix4 getWorldMatrix() {
		// Position times own transform: a point is moved by the document's own transform first,
		// then placed.
		Matrix4 world = new Matrix4(position);
		world.mul(matrix);
		return world;
	}

	/** The document's model as placed in the scene. */
	public class Model {
		/** Where the model is placed: the translation of the document's position. */
		public Point3D getPosition() {
			// The translation column of the position matrix; it is read each call, so later moves
			// show.
			return new Point3D(position.m03, position.m13, position.m23);
		}
	}

	public Model getModel() {
		return new Model();
	}

	public BoundsGroup getBounds() {
		return bounds;
	}

	/** Sets the document's transform to the given one. */
	public void applyTransform(Matrix4d transform, PropertyMap values, boolean notify, boolean recursive, boolean undoable, boolean refresh) {
		matrix.set(transform);
	}

	public void setOffset(Vector33 offset) {
		// Replaces the translation; apply adds to it. Offset (1, 2, 3) followed by apply (1, 0, 0)
		// gives (2, 2, 3). Rotation parts stay as they are.
		position.m03 = offset.x;
		position.m13 = offset.y;
		position.m23 = offset.z;
	}

	/** Moves the document by the given offset. */
	public void apply(Vector33 delta) {
		position.m03 += delta.x;
		position.m13 += delta.y;
		position.m23 += delta.z;
	}

	/** The name of a style of this document, or the document's name if it has none under that key. */
	public String resolve(String style) {
		Object value = style != null ? properties.get(style) : null;
		// A null style and a missing key both fall back to the document's name.
		return value != null ? value.toString() : getName();
	}
}
