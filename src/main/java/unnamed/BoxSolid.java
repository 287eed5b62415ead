/*
 * Keeps a box as two corner triples in a frame; on each refresh it writes the box's world-space
 * bounds into the dataset's bounds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Vector33;

/** A box given by two corners in a frame; each of its six faces can be open or closed. */
public class BoxSolid extends Dataset {
	private final Project project;

	private Frame2 frame;

	private final double[] corners = new double[6];

	private boolean[] faces = new boolean[6];

	public BoxSolid(Dataset parent, Project project) {
		this.project = project;
	}

	public BoxSolid setBox(Frame2 frame, double x0, double y0, double z0, double x1, double y1, double z1) {
		this.frame = frame;
		corners[0] = x0;
		corners[1] = y0;
		corners[2] = z0;
		corners[3] = x1;
		corners[4] = y1;
		corners[5] = z1;
		refresh();
		return this;
	}

	public void setFaces(boolean[] faces) {
		this.faces = faces;
	}

	@Override
	public void refresh() {
		// Without a frame the bounds keep their earlier value.
		if (frame == null) {
			return;
		}
		List<Vector33> points = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			// The bits of i choose the low or high value for each axis. For example, i=5 (binary
			// 101) gives x1, y0, z1, so the eight values of i cover every corner.
			points.add(frame.toWorld(corners[(i & 1) == 0 ? 0 : 3], corners[(i & 2) == 0 ? 1 : 4], corners[(i & 4) == 0 ? 2 : 5]));
		}
		BoundsGroup box = new BoundsGroup();
		box.add(points);
		getBounds().setBounds(box);
	}
}
