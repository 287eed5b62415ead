package unnamed;

import geometry.Transform;

/**
 * A section plane placed in a map by a transform: applied to a group it hides (or isolates) part of it;
 * cleared it hides nothing.
 */
public class SectionPlane {

	private final Map map;
	private final Transform transform;
	private final boolean hiding;
	private final String name;
	private ObjectGroup group;
	private SectionMode mode;

	public SectionPlane(Map map, Transform transform, boolean hiding, String name) {
		this.map = map;
		this.transform = transform;
		this.hiding = hiding;
		this.name = name;
	}

	public void apply(ObjectGroup group, SectionMode mode) {
		this.group = group;
		// A plane holds one group at a time; applying again replaces the group and mode.
		this.mode = mode;
	}

	public void clear() {
		// Cleared, a plane holds no group and no mode.
		group = null;
		mode = null;
	}
}
