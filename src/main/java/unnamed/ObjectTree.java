package unnamed;

import java.util.ArrayList;
import java.util.Map;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * The category tree of a group as a tree table. A search selects the rows whose item matches; a change
 * of the model refreshes the tree.
 */
public class ObjectTree extends JXTreeTable implements SearchListener, ChangeListener2 {

	private static final long serialVersionUID = 1L;

	private final CategoryTreeModel model;

	public ObjectTree(Group group, CategoryTreeModel model, Map<String, String> iconNames, boolean editable,
			int depth, PropertyMap columns, PropertyMap widths, ArrayList<String> patterns, PropertyMap extras) {
		super(model);
		this.model = model;
		setEditable(editable);
	}

	/** Shows the tree below the given node. */
	public void setSource(CategoryNode root) {
		model.setRoot(root);
	}

	@Override
	public void searchChanged(SearchEvent event) {
		FilterCondition condition = event.getCondition();
		// Cleared first so a search never adds to the last one's selection; a null condition
		// leaves nothing selected.
		clearSelection();
		if (condition == null)
			return;
		// Expanded first so matches inside collapsed branches have rows; getRowCount grows with
		// it.
		expandAll();
		for (int row = 0; row < getRowCount(); row++) {
			TreePath path = getPathForRow(row);
			Object node = path.getLastPathComponent();
			if (node instanceof TreeTableNode && condition.matches(((TreeTableNode) node).getUserObject()))
				addRowSelectionInterval(row, row);
		}
	}

	@Override
	public void searchCleared(SearchEvent event) {
		clearSelection();
	}

	/** A change of the model's structure shows the tree anew; any other change repaints it. */
	@Override
	public void objectChanged(ChangeEvent2 event) {
		if (event.getType() == ChangeType.STRUCTURE_MODIFIED)
			model.setRoot(model.getRoot());
		else if (!event.isAdjusting())
			repaint();
	}
}
