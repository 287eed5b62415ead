package unnamed;

import geometry.Point2;
import geometry.Vector3;
import geometry.Vector33;

/** Turns pointer positions on a view into rays in the scene. */
public class Projector {
	/** Where the ray through the second position starts. */
	public final Vector33 origin;

	/** The ray through the first position (or the second, when there is no first). */
	public final Vector3 direction;

	/** The ray through the second position. */
	public final Vector3 tolerance;

	private final Vector33 near;

	private final Vector33 far;

	private final Vector33 current;

	private final Vector33 start;

	public Projector(ConstraintFilter filter, Point2 first, Point2 second, Project project) {
		this(filter, first, second);
	}

	public Projector(ConstraintFilter filter, Point2 first, Point2 second, double pickTolerance) {
		this(filter, first, second);
	}

	private Projector(ConstraintFilter filter, Point2 first, Point2 second) {
		// A null filter is replaced by a default one.
		ConstraintFilter f = filter != null ? filter : new ConstraintFilter();
		// Depth 0 is the near plane and 1 the far plane, so near and far span the ray through the
		// second position.
		near = f.fromScreen(second.x, second.y, 0.0);
		far = f.fromScreen(second.x, second.y, 1.0);
		// start and origin are the same object as near, so changing one changes all three.
		start = near;
		current = first != null ? f.fromScreen(first.x, first.y, 0.0) : near;
		origin = near;
		// Far minus near, not normalised, so its length is the near-to-far distance.
		tolerance = new Vector3(far);
		tolerance.sub(near);
		if (first != null) {
			direction = new Vector3(f.fromScreen(first.x, first.y, 1.0));
			// The first position's ray runs from its near point to its far point.
			direction.sub(current);
		} else {
			// A copy, so direction and tolerance are never the same object.
			direction = new Vector3(tolerance);
		}
	}

	public Vector33 getNear() {
		return near;
	}

	public Vector33 getFar() {
		return far;
	}

	public Vector33 getCurrent() {
		return current;
	}

	public Vector33 getStart() {
		return start;
	}
}
