/*
 * Checks the scene lookup helpers: finding a child branch group of a group by its user data, and
 * walking up from a node to the user data of an enclosing node. A miss, an empty group or a null
 * node each give null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TransformGroup;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SceneNodesTest {

	@BeforeAll
	static void withoutDisplay() {
		System.setProperty("j3d.rend", "noop");
	}

	@Test
	void findsNodesAndUserDataInAJava3dGroup() {
		TransformGroup root = new TransformGroup();
		BranchGroup first = new BranchGroup();
		first.setUserData("first");
		BranchGroup second = new BranchGroup();
		SceneEntity entity = new SceneEntity();
		second.setUserData(entity);
		Shape3D leaf = new Shape3D();
		second.addChild(leaf);
		root.addChild(first);
		root.addChild(second);

		// first is matched by equal user data among root's children.
		assertSame(first, SceneNodes.findBranchGroupByUserData("first", root));
		assertNull(SceneNodes.findBranchGroupByUserData("missing", root));
		// An empty group finds nothing.
		assertNull(SceneNodes.findBranchGroupByUserData("first", new TransformGroup()));
		// The leaf has no user data of its own, so the lookup takes it from its parent, second,
		// which holds the entity.
		assertEquals(entity, SceneNodes.findUserData(leaf));
		assertSame(entity, SceneNodes.findEntityUserData(leaf));
		// A null node yields null rather than failing.
		assertNull(SceneNodes.findEntityUserData(null));
	}
}
