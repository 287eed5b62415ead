package unnamed;

import java.awt.Color;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Shape3D;

import geometry.Coordinates;

/** Builds the scene nodes that draw outlines. */
public final class Painter {
	private Painter() {
	}

	/** Adds a line through the points (closed back to the first when asked), coloured for its state. */
	public static Shape3D drawOutline(BranchGroup group, List<Coordinates> points, Color color, String colorKey, boolean closed,
			boolean dashed, int width, boolean highlight, ConstraintFilter filter, boolean selected, boolean focused,
			String mode) {
		// Fewer than two points cannot make a line, so nothing is added and null is returned.
		if (group == null || points == null || points.size() < 2) {
			return null;
		}
		// Closing repeats the first point at the end. With 3 points closed, n is 4, and i % size
		// maps the last vertex back to index 0.
		int n = points.size() + (closed ? 1 : 0);
		// A single strip holds all n vertices.
		LineStripArray lines = new LineStripArray(n, GeometryArray.COORDINATES, new int[] { n });
		for (int i = 0; i < n; i++) {
			lines.setCoordinate(i, points.get(i % points.size()));
		}
		// The highlighted appearance is used when the shape is either selected or highlighted.
		Appearance appearance = ConstraintFilter.resolveAppearance(colorKey, selected || highlight, focused, -1.0f, mode, null,
				color, filter, true);
		Shape3D shape = new Shape3D(lines, appearance);
		group.addChild(shape);
		return shape;
	}

	/** drawOutline for an interactive shape, with its description as the node's user data. */
	public static Shape3D drawPolyline(BranchGroup group, List<Coordinates> points, Color color, String colorKey, boolean closed,
			boolean dashed, float width, boolean highlight, ConstraintFilter filter, boolean interactive, String mode,
			String description) {
		// The width is rounded to whole pixels, interactive is passed on as selected, and focused
		// is always false.
		Shape3D shape = drawOutline(group, points, color, colorKey, closed, dashed, Math.round(width), highlight, filter,
				interactive, false, mode);
		if (shape != null) {
			shape.setUserData(description);
		}
		return shape;
	}

	/** The key=value lines of a property text. */
	public static PropertyMap parse(String text) {
		PropertyMap map = new PropertyMap();
		map.parse(text);
		return map;
	}

	/** A pickable line from (x0, y0, z0) to (x1, y1, z1), tagged with its name as user data. */
	public static Shape3D buildEdge(float x0, float y0, float z0, float x1, float y1, float z1, Color color, String tag,
			boolean pickable, float width, boolean selectable, ConstraintFilter filter, boolean showHandles, boolean showFaces,
			String style) {
		org.jogamp.java3d.LineArray line = new org.jogamp.java3d.LineArray(2, GeometryArray.COORDINATES);
		line.setCoordinate(0, new org.jogamp.vecmath.Point3f(x0, y0, z0));
		line.setCoordinate(1, new org.jogamp.vecmath.Point3f(x1, y1, z1));
		Appearance appearance = ConstraintFilter.resolveAppearance(style, showHandles, showFaces, -1.0f, tag, null, color,
				filter, true);
		Shape3D shape = new Shape3D(line, appearance);
		// This edge is not added to any group; the caller has to attach the returned shape itself.
		shape.setPickable(pickable);
		shape.setUserData(tag);
		return shape;
	}
}
