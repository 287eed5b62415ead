/*
 * Cylinder solid that keeps copies of its two axis end points, its radius and its cap flags, and
 * derives its bounding box from them in refresh.
 */
package unnamed;

import geometry.Vector33;

/** A cylinder between two axis points with a radius; its caps can be open or closed. */
public class CylinderSolid extends Dataset {
	private final Project project;

	private final Vector33 bottom = new Vector33();

	private final Vector33 top = new Vector33();

	private double radius;

	private boolean[] caps = new boolean[2];

	public CylinderSolid(Dataset parent, Project project) {
		this.project = project;
	}

	public void setAxis(Vector33 bottom, Vector33 top, double radius) {
		this.bottom.set(bottom);
		this.top.set(top);
		this.radius = radius;
	}

	public void setCaps(boolean[] caps) {
		this.caps = caps;
	}

	@Override
	public void refresh() {
		BoundsGroup box = new BoundsGroup();
		java.util.List<Vector33> ends = new java.util.ArrayList<>();
		// Each end adds the corners end±radius on every axis, so the box covers both ends; bottom
		// (0,0,0), top (0,0,10), radius 2 give the box (-2,-2,-2) to (2,2,12).
		for (Vector33 end : new Vector33[] { bottom, top }) {
			ends.add(new Vector33(end.x - radius, end.y - radius, end.z - radius));
			ends.add(new Vector33(end.x + radius, end.y + radius, end.z + radius));
		}
		box.add(ends);
		getBounds().setBounds(box);
	}
}
