package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import geometry.Coordinates;
import geometry.Matrix4;
import geometry.Vector33;

/** Keeps a shape's named point lists and per-vertex values while it is edited. */
public class VertexEditor {
	private final Map<String, List<Coordinates>> lists = new HashMap<>();

	private final Map<Integer, PropertyMap> vertexProperties = new HashMap<>();

	private final List<Coordinates> moved = new ArrayList<>();

	/** The named point list (an empty one the first time). */
	public List<Coordinates> getPoints(String name, Object options) {
		// The returned list is the stored one, so changes made to it are kept.
		return lists.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** Sets (or clears, with null) a value of a vertex. */
	public void setProperty(int index, String key, Coordinates value, Object notify, Object source) {
		// A vertex's map is made on first use and kept from then on.
		vertexProperties.computeIfAbsent(index, k -> new PropertyMap()).put(key, value);
	}

	/** Records the vertex's new position, brought from the scene into the shape's base space. */
	public void moveVertex(int index, Vector33 position, Matrix4 base, Matrix4 inverseBase, boolean locked, boolean flat,
			boolean valid, Surface normalSource) {
		// Locked or invalid vertices, and a missing position, leave the recorded moves unchanged.
		if (locked || !valid || position == null) {
			return;
		}
		// A copy, so the caller's position is not transformed in place.
		Vector33 p = new Vector33(position);
		if (inverseBase != null) {
			inverseBase.transform(p);
		}
		// Pads with nulls until the index is in range: index 5 on an empty list adds six entries.
		// A negative index throws.
		while (moved.size() <= index) {
			moved.add(null);
		}
		moved.set(index, new Coordinates(p));
	}
}
