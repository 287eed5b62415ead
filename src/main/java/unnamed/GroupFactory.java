/*
 * Makes Java 3D TransformGroups and BranchGroups through one initializer that stores the name as
 * user data, sets pickability and grants the capabilities to read, write and extend children.
 * Capabilities must be set before a group is live or compiled.
 */
package unnamed;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.TransformGroup;

/** Creates named scene-graph groups whose children can be read, changed and added to while live. */
final class GroupFactory {

	private GroupFactory() {
	}

	static TransformGroup createTransformGroup(String name, boolean pickable) {
		return init(new TransformGroup(), name, pickable);
	}

	static BranchGroup createBranchGroup(String name, boolean pickable) {
		return init(new BranchGroup(), name, pickable);
	}

	private static <G extends Group> G init(G group, String name, boolean pickable) {
		group.setUserData(name);
		group.setPickable(pickable);
		group.setCapability(Group.ALLOW_CHILDREN_READ);
		group.setCapability(Group.ALLOW_CHILDREN_WRITE);
		group.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		return group;
	}
}
