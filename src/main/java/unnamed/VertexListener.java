package unnamed;

import java.util.List;

import org.jogamp.vecmath.Vector3d;

import geometry.Coordinates;
import geometry.Edge;
import geometry.Vector33;

/** Told where a shape's vertices move to; solveMove works out such a move. */
public interface VertexListener {
	void vertexMoved(int index, Vector33 position);

	/**
	 * The vertex moved towards the target, along the axis only when one is given: the map holds the moved
	 * vertex's index and new position, or is null when the vertex or the ring is not valid.
	 */
	static PropertyMap solveMove(List<Coordinates> ring, int node, Vector33 target, boolean flat, boolean valid, Edge axis,
			Object options) {
		if (ring == null || ring.isEmpty() || target == null || !valid) {
			return null;
		}
		// Wraps past the end: node 5 on a 4-point ring picks index 1. Negative nodes throw.
		int index = node % ring.size();
		Coordinates old = ring.get(index);
		Vector3d move = new Vector3d(target);
		move.sub(new Vector3d(old));
		// With an axis, only the part of the move along it is kept: a move of (3,4,0) along x
		// becomes (3,0,0).
		if (axis != null && axis.lengthSquared() > 0.0f) {
			Vector3d a = new Vector3d(axis);
			a.normalize();
			a.scale(move.dot(a));
			move = a;
		}
		Coordinates moved = new Coordinates(old);
		// The sums are made in float, as the casts show, so small moves may round.
		moved.x += (float) move.x;
		moved.y += (float) move.y;
		moved.z += (float) move.z;
		PropertyMap result = new PropertyMap();
		result.put(index, moved);
		return result;
	}
}
