package unnamed;

import java.util.ArrayList;

/** A node of a calendar tree: it has children and may belong to parents. */
public class Node2 {
	protected final ArrayList<Node2> children = new ArrayList<>();
	protected final ArrayList<Entry2> parents = new ArrayList<>();

	public ArrayList<Node2> getChildren() {
		return children;
	}

	public void removeParent(Entry2 parent) {
		// Drops only the first equal entry; an absent parent leaves the list as it is.
		parents.remove(parent);
	}
}
