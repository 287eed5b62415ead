package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Coordinates;
import geometry.Vector33;

/** Builds the meshes that bound shapes: flat outlines and the bodies joining two outlines. */
public final class Bounds {
	/**
	 * Points on each circle; a cylinder join pairs the two circles point by point, so both get
	 * this count.
	 */
	private static final int SEGMENTS = 32;

	private Bounds() {
	}

	/** One flat face through the points. */
	public static BoundsShape polygon(List<Coordinates> points, Object source) {
		// Fewer than three points make no face, and the result is null.
		if (points == null || points.size() < 3) {
			return null;
		}
		List<Vector33> ring = new ArrayList<>();
		for (Coordinates p : points) {
			ring.add(new Vector33(p));
		}
		return mesh(source, ring, null);
	}

	/** The u x v rectangle around the frame's origin. */
	public static BoundsShape box(Frame2 frame, double u, double v) {
		return frame == null ? null : mesh(null, rectangle(frame, u, v), null);
	}

	/** The circle of the radius around the frame's origin. */
	public static BoundsShape cylinder(Frame2 frame, double radius) {
		return frame == null ? null : mesh(null, circle(frame, radius), null);
	}

	/** The body between the rectangle in the first frame and the one in the second. */
	public static BoundsShape boxJoin(Frame2 frame, double u, double v, Frame2 other, double otherU, double otherV,
			boolean open) {
		if (frame == null || other == null) {
			return null;
		}
		return mesh(null, rectangle(frame, u, v), rectangle(other, otherU, otherV));
	}

	/** The body between the circle in the first frame and the one in the second. */
	public static BoundsShape cylinderJoin(Frame2 frame, double radius, Frame2 other, double otherRadius, boolean open) {
		if (frame == null || other == null) {
			return null;
		}
		return mesh(null, circle(frame, radius), circle(other, otherRadius));
	}

	private static List<Vector33> rectangle(Frame2 frame, double u, double v) {
		List<Vector33> ring = new ArrayList<>();
		// Corners run around the frame's origin; u = 2, v = 1 gives (-1, -0.5), (1, -0.5), (1,
		// 0.5), (-1, 0.5).
		ring.add(frame.toWorld(-0.5 * u, -0.5 * v, 0.0));
		ring.add(frame.toWorld(0.5 * u, -0.5 * v, 0.0));
		ring.add(frame.toWorld(0.5 * u, 0.5 * v, 0.0));
		ring.add(frame.toWorld(-0.5 * u, 0.5 * v, 0.0));
		return ring;
	}

	private static List<Vector33> circle(Frame2 frame, double radius) {
		List<Vector33> ring = new ArrayList<>();
		for (int i = 0; i < SEGMENTS; i++) {
			// Steps of 2π/32; i = 8 gives π/2.
			double a = 2.0 * Math.PI * i / SEGMENTS;
			ring.add(frame.toWorld(radius * Math.cos(a), radius * Math.sin(a), 0.0));
		}
		return ring;
	}

	/** A mesh of the bottom ring as one face, or, with a top ring of the same size, the closed body between them. */
	private static BoundsShape mesh(Object source, List<Vector33> bottom, List<Vector33> top) {
		// The top ring needs at least n points; only its first n are used.
		int n = bottom.size();
		BoundsShape shape = new BoundsShape(source);
		shape.vertices = new Vector33[top == null ? n : 2 * n];
		for (int i = 0; i < n; i++) {
			shape.vertices[i] = bottom.get(i);
			if (top != null) {
				shape.vertices[n + i] = top.get(i);
			}
		}
		Solid solid = new Solid("");
		Face base = new Face();
		// The base is listed backwards so its winding runs opposite to the cap's.
		for (int i = n - 1; i >= 0; i--) {
			base.addIndex(i);
		}
		solid.addFace(base);
		if (top != null) {
			Face cap = new Face();
			for (int i = 0; i < n; i++) {
				cap.addIndex(n + i);
			}
			solid.addFace(cap);
			for (int i = 0; i < n; i++) {
				Face side = new Face();
				side.addIndex(i);
				// The modulo wraps the last side back to point 0; n = 4, i = 3 gives 3, 0, 4, 7.
				side.addIndex((i + 1) % n);
				side.addIndex(n + (i + 1) % n);
				side.addIndex(n + i);
				solid.addFace(side);
			}
		}
		shape.geometries = new ArrayList<>();
		shape.geometries.add(solid);
		return shape;
	}

	/** Puts the geometries into the shape (replacing what it had). */
	public static void attach(org.jogamp.java3d.Shape3D shape, List<org.jogamp.java3d.Geometry> geometries) {
		// Old geometries are always removed, so a null list leaves the shape empty.
		shape.removeAllGeometries();
		if (geometries != null) {
			for (org.jogamp.java3d.Geometry g : geometries) {
				shape.addGeometry(g);
			}
		}
	}

	/**
	 * The triangles of an outline pushed up by the thickness along its normal: bottom, top and one quad per side.
	 * With a face list, only those faces (0 bottom, 1 top, 2.. sides) are built.
	 */
	public static List<org.jogamp.java3d.Geometry> buildGeometry(List<Coordinates> outline, List<ItemList> sides,
			float thickness, List<Integer> faces) {
		List<org.jogamp.java3d.Geometry> result = new ArrayList<>();
		geometry.Vector3 normal = NormalUtil.normal(outline);
		// Without a normal nothing is built and the list is empty.
		if (normal == null) {
			return result;
		}
		int n = outline.size();
		List<Coordinates> top = new ArrayList<>();
		for (Coordinates c : outline) {
			Coordinates t = new Coordinates(c);
			// Each top point is the outline point moved by the thickness along the normal; a
			// negative thickness moves it the other way.
			t.x += (float) (normal.x * thickness);
			t.y += (float) (normal.y * thickness);
			t.z += (float) (normal.z * thickness);
			top.add(t);
		}
		List<Coordinates> triangles = new ArrayList<>();
		if (faces == null || faces.contains(0)) {
			// Fan from the first point: n points give n - 2 triangles, wound opposite to the top.
			for (int i = 1; i + 1 < n; i++) {
				triangles.add(outline.get(0));
				triangles.add(outline.get(i + 1));
				triangles.add(outline.get(i));
			}
		}
		if (faces == null || faces.contains(1)) {
			for (int i = 1; i + 1 < n; i++) {
				triangles.add(top.get(0));
				triangles.add(top.get(i));
				triangles.add(top.get(i + 1));
			}
		}
		for (int i = 0; i < n; i++) {
			// Side i runs from point i to point i + 1 and has face number 2 + i; four points give
			// sides 2 to 5.
			if (faces == null || faces.contains(2 + i)) {
				Coordinates a = outline.get(i), b = outline.get((i + 1) % n), c = top.get((i + 1) % n), d = top.get(i);
				// The side quad a, b, c, d is split into triangles a, b, c and a, c, d.
				triangles.add(a);
				triangles.add(b);
				triangles.add(c);
				triangles.add(a);
				triangles.add(c);
				triangles.add(d);
			}
		}
		// No array is made for zero vertices; an empty selection gives an empty list.
		if (!triangles.isEmpty()) {
			org.jogamp.java3d.TriangleArray array = new org.jogamp.java3d.TriangleArray(triangles.size(),
					org.jogamp.java3d.GeometryArray.COORDINATES);
			for (int i = 0; i < triangles.size(); i++) {
				array.setCoordinate(i, triangles.get(i));
			}
			result.add(array);
		}
		return result;
	}
}
