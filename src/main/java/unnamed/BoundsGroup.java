/*
 * An axis-aligned box that grows point by point, kept in the coordinates of an optional frame.
 * Each added point is first moved into that frame with toLocal, and then min and max widen to take
 * it in. Another group's box is merged as ready-made corners, with no frame conversion. getMin and
 * getMax return the live vectors, so a caller that changes them changes this box.
 */
package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import geometry.Vector33;

public class BoundsGroup {
	private final Frame2 frame;

	private final Vector33 min = new Vector33();

	private final Vector33 max = new Vector33();

	private boolean empty = true;

	public BoundsGroup() {
		this(null);
	}

	public BoundsGroup(Frame2 frame) {
		this.frame = frame;
	}

	/**
	 * The four corners of a width by height rectangle centred on the local frame's origin are
	 * taken into the base frame's coordinates; with no local frame the group stays empty.
	 */
	public static BoundsGroup of(Frame2 localFrame, Frame2 baseFrame, double width, double height) {
		BoundsGroup bounds = new BoundsGroup(baseFrame);
		if (localFrame == null) {
			return bounds;
		}
		bounds.addPoint(localFrame.toWorld(-0.5 * width, -0.5 * height, 0));
		bounds.addPoint(localFrame.toWorld(0.5 * width, -0.5 * height, 0));
		bounds.addPoint(localFrame.toWorld(0.5 * width, 0.5 * height, 0));
		bounds.addPoint(localFrame.toWorld(-0.5 * width, 0.5 * height, 0));
		return bounds;
	}

	/** Whether a bounds spec (min x, y, z, max x, y, z) is given. */
	public static boolean isDefined(double[] spec) {
		return spec != null && spec.length == 6;
	}

	/** The bounds of a spec (min x, y, z, max x, y, z). */
	public static BoundsGroup from(double[] spec) {
		// The spec must hold six values, as isDefined checks.
		BoundsGroup bounds = new BoundsGroup();
		bounds.include(new Vector33(spec[0], spec[1], spec[2]), new Vector33(spec[3], spec[4], spec[5]));
		return bounds;
	}

	public static boolean isValid(BoundsGroup bounds) {
		return bounds != null && bounds.hasPoints();
	}

	private void addPoint(Tuple3d point) {
		Vector33 p = frame != null ? frame.toLocal(new Vector33(point)) : new Vector33(point);
		include(p, p);
	}

	/**
	 * The first include sets min and max outright; later ones keep the per-axis minimum and
	 * maximum.
	 */
	private void include(Tuple3d lo, Tuple3d hi) {
		if (empty) {
			min.set(lo);
			max.set(hi);
			empty = false;
			return;
		}
		min.set(Math.min(min.x, lo.x), Math.min(min.y, lo.y), Math.min(min.z, lo.z));
		max.set(Math.max(max.x, hi.x), Math.max(max.y, hi.y), Math.max(max.z, hi.z));
	}

	public void add(List<?> points) {
		if (points == null) {
			return;
		}
		for (Object point : points) {
			// Each element must be a Tuple3d or a Tuple3f; anything else fails the cast.
			addPoint(point instanceof Tuple3d ? (Tuple3d) point : new Vector33((Tuple3f) point));
		}
	}

	public void addAll(List<? extends Tuple3d> points) {
		add(points);
	}

	public void add(BoundsGroup other) {
		if (other != null && other.hasPoints()) {
			include(other.min, other.max);
		}
	}

	public void setBounds(BoundsGroup other) {
		// If the other group is empty, this one ends up empty but keeps its old min and max
		// values.
		empty = true;
		add(other);
	}

	public boolean hasPoints() {
		return !empty;
	}

	public Vector33 getMin() {
		return min;
	}

	public Vector33 getMax() {
		return max;
	}

	public void getBounds(Tuple3d lower, Tuple3d upper) {
		lower.set(min);
		upper.set(max);
	}

	public double getExtentX() {
		// Half the width. For x from 0 to 4 this gives 2.
		return 0.5 * (max.x - min.x);
	}

	public double getExtentY() {
		return 0.5 * (max.y - min.y);
	}

	public Vector33 getCenter() {
		return new Vector33(0.5 * (min.x + max.x), 0.5 * (min.y + max.y), 0.5 * (min.z + max.z));
	}

	public double getSize() {
		return Math.max(max.x - min.x, Math.max(max.y - min.y, max.z - min.z));
	}

	public void setCenter(Tuple3d center) {
		// The result is a cube whose side is the largest side of the box. For min (0,0,0), max
		// (4,2,2) and centre (10,10,10), half is 2, so the box becomes (8,8,8) to (12,12,12).
		double half = empty ? 0.0 : 0.5 * getSize();
		min.set(center.x - half, center.y - half, center.z - half);
		max.set(center.x + half, center.y + half, center.z + half);
		empty = false;
	}

	public void setHalfSize(double half) {
		Vector33 center = getCenter();
		min.set(center.x - half, center.y - half, center.z - half);
		max.set(center.x + half, center.y + half, center.z + half);
		empty = false;
	}

	public double distanceTo(double x, double y, double z) {
		// Each axis adds only the gap outside the box, and that gap is zero inside. For x from 0
		// to 2 and a point at x=5, dx is 3.
		double dx = Math.max(0.0, Math.max(min.x - x, x - max.x));
		double dy = Math.max(0.0, Math.max(min.y - y, y - max.y));
		double dz = Math.max(0.0, Math.max(min.z - z, z - max.z));
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}
