/*
 * Checks that a scene group keeps a transform group as its first child carrying the set transform,
 * and hangs added decorations under a branch group at that transform group's child 1, apart from
 * its item list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import geometry.Transform;

class SceneGroupTest {

	@BeforeAll
	static void withoutDisplay() {
		// The noop renderer lets Java 3D scene objects be created without a display.
		System.setProperty("j3d.rend", "noop");
	}

	@Test
	void holdsItsItemsUnderItsTransform() {
		SceneGroup group = new SceneGroup();
		BranchGroup decoration = new BranchGroup();
		// ALLOW_DETACH is set so removeItem can later detach the decoration from a live group.
		decoration.setCapability(BranchGroup.ALLOW_DETACH);
		group.addItem(null, decoration);
		Transform transform = new Transform();
		transform.setTranslation(new Vector3d(1, 2, 3));
		group.setTransform(transform);

		TransformGroup transformGroup = (TransformGroup) group.getChild(0);
		Transform3D applied = new Transform3D();
		transformGroup.getTransform(applied);
		Vector3d translation = new Vector3d();
		applied.get(translation);
		assertTrue(translation.epsilonEquals(new Vector3d(1, 2, 3), 1e-9));
		assertSame(decoration, ((BranchGroup) transformGroup.getChild(1)).getChild(0));
		// A decoration added with a null item does not count as an item.
		assertTrue(group.getItems().isEmpty());

		group.removeItem(null, decoration);
		// After removal, the branch group that held the decoration is empty.
		assertTrue(((BranchGroup) transformGroup.getChild(1)).numChildren() == 0);
	}
}
