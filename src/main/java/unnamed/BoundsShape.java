package unnamed;

import java.util.List;

import org.jogamp.vecmath.TexCoord2f;
import org.jogamp.vecmath.Vector3d;

import geometry.Transform;
import geometry.Vector33;

/** A mesh for export: vertices, the solids made of faces over them, texture coordinates and a placement. */
public class BoundsShape {
	public final Object source;

	public Vector33[] vertices;

	public TexCoord2f[] texCoords;

	public List<Solid> geometries;

	private Transform transform;

	public BoundsShape(Object source) {
		this.source = source;
	}

	public void setTransform(Transform transform) {
		this.transform = transform;
	}

	/** Lays texture coordinates on a face by projecting it onto its own plane; returns the next free slot. */
	public int addFace(Face face, double tolerance, String model, String material, int index, List<?> materials,
			boolean texture, double meshWidth, double maxAngle, int subdivisions, boolean flip, Object options) {
		int n = face.indices.size();
		// Skipped faces still advance the slot by n, so later faces keep their places.
		if (texCoords == null || n < 3) {
			return index + n;
		}
		Vector33 origin = vertices[face.indices.get(0)];
		Vector3d u = new Vector3d(vertices[face.indices.get(1)]);
		u.sub(origin);
		Vector3d w = new Vector3d(vertices[face.indices.get(n - 1)]);
		w.sub(origin);
		Vector3d normal = new Vector3d();
		normal.cross(u, w);
		// A first edge shorter than the tolerance, or first and last edges in line, leaves the
		// face without coordinates.
		if (u.lengthSquared() < tolerance * tolerance || normal.lengthSquared() == 0.0) {
			return index + n;
		}
		u.normalize();
		Vector3d v = new Vector3d();
		// The normal crossed with u lies in the face and at right angles to u.
		v.cross(normal, u);
		v.normalize();
		// A width of zero or less means scale 1; with width 2, a point 4 along u gets 2.
		double scale = meshWidth > 0.0 ? meshWidth : 1.0;
		// Stops at the end of the array, so the returned slot can be less than index + n.
		for (int i = 0; i < n && index < texCoords.length; i++, index++) {
			Vector3d d = new Vector3d(vertices[face.indices.get(i)]);
			d.sub(origin);
			texCoords[index] = new TexCoord2f((float) (d.dot(u) / scale), (float) (d.dot(v) / scale));
		}
		return index;
	}

	/** Moves the vertices to where the placement puts them. */
	public void finish() {
		if (transform == null || vertices == null) {
			return;
		}
		for (Vector33 vertex : vertices) {
			if (vertex != null) {
				transform.transform(vertex);
			}
		}
		// Clearing the placement keeps a second call from moving the vertices again.
		transform = null;
	}
}
