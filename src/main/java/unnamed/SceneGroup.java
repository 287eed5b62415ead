/*
 * Wraps a Java 3D branch around a fixed subtree: one TransformGroup positions two child branches.
 * One branch holds PointCloud items and the other holds their decoration branches. Callers add and
 * remove item and decoration pairs, read back each item's Cell from its user data, and move
 * everything at once by setting the shared transform.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;

public class SceneGroup extends BranchGroup {

	private TransformGroup transformGroup;
	private BranchGroup itemGroup;
	private BranchGroup decorGroup;

	public SceneGroup() {
		setPickable(false);

		setCapability(17);

		setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		setCapability(3);
		setCapability(4);

		setUserData("");

		transformGroup = GroupFactory.createTransformGroup("", false);
		// Transform writes must be allowed before the group goes live, or setTransform would fail
		// once the scene is attached.
		transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		addChild(transformGroup);

		itemGroup = GroupFactory.createBranchGroup("", false);
		transformGroup.addChild(itemGroup);

		decorGroup = GroupFactory.createBranchGroup("", false);
		transformGroup.addChild(decorGroup);
	}

	public void setTransform(geometry.Transform transform) {
		Transform3D transform3d = new Transform3D();
		// A null argument leaves the new Transform3D at identity, which resets the group's
		// placement.
		if (transform != null) {
			transform3d.set(transform);
		}
		transformGroup.setTransform(transform3d);
	}

	public void setTransform(geometry.Matrix4 matrix4) {
		Transform3D transform3d = new Transform3D();
		if (matrix4 != null) {
			transform3d.set(matrix4);
		}
		transformGroup.setTransform(transform3d);
	}

	public List<Cell> getItems() {
		List<Cell> items = new ArrayList<Cell>();
		for (int i = 0, m = itemGroup.numChildren(); i < m; ++i) {
			Node node = itemGroup.getChild(i);
			if (node instanceof PointCloud) {
				PointCloud pointCloud = (PointCloud) node;
				// Each PointCloud here must carry a Cell as user data, or the cast throws.
				// Children of other node kinds are skipped.
				Cell cell = (Cell) pointCloud.getUserData();
				items.add(cell);
			}
		}
		return items;
	}

	public void addItem(PointCloud pointCloud, BranchGroup decorItem) {
		if (pointCloud != null) {
			itemGroup.addChild(pointCloud);
		}
		if (decorItem != null) {
			decorGroup.addChild(decorItem);
		}
	}

	public void removeItem(PointCloud pointCloud, BranchGroup decorItem) {
		if (pointCloud != null) {
			// Detaching acts on the nodes themselves, so removal needs no search through itemGroup
			// or decorGroup. Null arguments are ignored.
			pointCloud.detach();
		}
		if (decorItem != null) {
			decorItem.detach();
		}
	}
}
