/*
 * Wraps a list of points in a new BoundsGroup through its add method; each call returns a fresh
 * group.
 */
package unnamed;

import java.util.List;

import geometry.Coordinates;

/** Bounds of point sets. */
public final class MeshBuilder {
	private MeshBuilder() {
	}

	public static BoundsGroup bounds(List<Coordinates> points) {
		BoundsGroup bounds = new BoundsGroup();
		bounds.add(points);
		return bounds;
	}
}
