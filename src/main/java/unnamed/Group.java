package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeSelectionListener;

/**
 * A group of hierarchical items, shown as a category tree. It keeps whether it is active and
 * expanded, and the listener told of selections in it.
 */
public class Group {

	private final List<Child> children = new ArrayList<>();
	private boolean active;
	private boolean expanded;
	private TreeSelectionListener selectionListener;

	public void add(Child child) {
		children.add(child);
	}

	public void clear() {
		children.clear();
	}

	public void expand() {
		expanded = true;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setSelectionListener(TreeSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/** The tree of this group: a root node holding the group, with one node per item. */
	public CategoryNode getRoot() {
		// Built anew on each call from the current items. The root holds the group itself and each
		// child node holds an item's node.
		CategoryNode root = new CategoryNode(this);
		for (Child child : children)
			root.add(new CategoryNode(child.node));
		return root;
	}
}
