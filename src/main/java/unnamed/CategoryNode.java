package unnamed;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

/**
 * A node of a category tree: it holds one item of a group (or the group itself at the root).
 */
public class CategoryNode extends DefaultMutableTreeTableNode {

	public CategoryNode(Object item) {
		// The item becomes the node's user object, which the renderer and findNode read.
		super(item);
	}
}
