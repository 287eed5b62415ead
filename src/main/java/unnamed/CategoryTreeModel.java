package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * The tree-table model of a category tree: the nodes of a group and the names of its columns.
 */
public class CategoryTreeModel extends DefaultTreeTableModel {

	public CategoryTreeModel(CategoryNode root, String[] columns) {
		super(root, Arrays.asList(columns));
	}

	public CategoryTreeModel(Group group, String[] columns) {
		this(group.getRoot(), columns);
	}

	/** The columns are headed by their name and, where one is given, its unit. */
	public CategoryTreeModel(Group group, List<String> columns, List<String> units) {
		super(group.getRoot(), headers(columns, units));
	}

	private static List<String> headers(List<String> columns, List<String> units) {
		List<String> headers = new ArrayList<>();
		for (int i = 0; i < columns.size(); i++)
			headers.add(i < units.size() ? columns.get(i) + " " + units.get(i) : columns.get(i));
		return headers;
	}

	/** The node holding the item, searched below the given node (below the root when it is null). */
	public CategoryNode findNode(Object item, CategoryNode from) {
		// The root must be a CategoryNode for the cast below to work.
		TreeTableNode start = from != null ? from : getRoot();
		// Objects.equals lets a null item match a node with a null user object.
		if (Objects.equals(start.getUserObject(), item))
			return (CategoryNode) start;
		Enumeration<? extends TreeTableNode> children = start.children();
		while (children.hasMoreElements()) {
			// The search is depth-first: the start node is checked first, then the children in
			// order, and the first match wins. Every child must be a CategoryNode.
			CategoryNode found = findNode(item, (CategoryNode) children.nextElement());
			if (found != null)
				return found;
		}
		return null;
	}
}
