package unnamed;

import java.nio.file.Paths;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

/** The tree table of the workspace's categories; the selected node's item is the selection. */
public class TreeTable extends JXTreeTable implements SearchListener {

	private static final long serialVersionUID = 1L;

	/** The search modes the history field of a tree table offers: none beyond the plain search. */
	public static final String[] SEARCH_MODE = new String[0];

	private PropertyMap configuration;

	public TreeTable(TreeTableModel model, CategoryCellRenderer renderer, int rowHeight) {
		super(model);
		setTreeCellRenderer(renderer);
		setRowHeight(rowHeight);
	}

	/** The preferences the table was made with. */
	public void setConfiguration(PropertyMap configuration) {
		this.configuration = configuration;
	}

	public void selectNode(CategoryNode node) {
		if (node == null)
			return;
		// The table's model must be a DefaultTreeTableModel, or this cast throws.
		TreePath path = new TreePath(((org.jdesktop.swingx.treetable.DefaultTreeTableModel) getTreeTableModel())
				.getPathToRoot(node));
		// The parent is expanded so the node has a row; without it, getRowForPath gives -1.
		expandPath(path.getParentPath());
		int row = getRowForPath(path);
		// A node with no visible row leaves the selection unchanged.
		if (row >= 0)
			getSelectionModel().setSelectionInterval(row, row);
	}

	/** Selects the first row whose item the search's condition matches. */
	@Override
	public void searchChanged(SearchEvent event) {
		FilterCondition condition = event.getCondition();
		// A null condition selects nothing and leaves the selection as it was.
		for (int row = 0; condition != null && row < getRowCount(); row++) {
			Object node = getPathForRow(row).getLastPathComponent();
			if (node instanceof TreeTableNode && condition.matches(((TreeTableNode) node).getUserObject())) {
				// Only the first match is selected and scrolled into view; later matches are not
				// looked at.
				getSelectionModel().setSelectionInterval(row, row);
				scrollRowToVisible(row);
				return;
			}
		}
	}

	@Override
	public void searchCleared(SearchEvent event) {
		clearSelection();
	}

	/** The selected item: its name, standing for its path in the project too; null when nothing is selected. */
	public SelectionResult getSelection() {
		// With nothing selected, getSelectedRow is -1 and the path is null.
		TreePath path = getPathForRow(getSelectedRow());
		if (path == null || !(path.getLastPathComponent() instanceof TreeTableNode))
			return null;
		// String.valueOf turns a null user object into "null", which then serves as both name and
		// path.
		String name = String.valueOf(((TreeTableNode) path.getLastPathComponent()).getUserObject());
		return new SelectionResult(Paths.get(name), name, null);
	}
}
