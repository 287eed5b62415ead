/*
 * Renders the tree column of a tree table. For each cell it shows the node's user object as text,
 * or a fixed text when that object is null. It sets a tooltip, an icon gap that grows with the
 * icon size and a capped preferred width, and then returns itself.
 */
package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.jdesktop.swingx.treetable.TreeTableNode;

/** Draws the tree column of a category tree table: each node's item, cut to a width, with an icon of a size. */
public class CategoryCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	private final List<String> columns;
	private final String emptyText;
	private final int maxWidth;
	private final int iconSize;

	public CategoryCellRenderer(List<String> columns, String emptyText, int maxWidth, int iconSize) {
		this.columns = columns;
		this.emptyText = emptyText;
		this.maxWidth = maxWidth;
		this.iconSize = iconSize;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean focused) {
		// Tree-table nodes are unwrapped to their user object; any other value is shown as it is.
		Object item = value instanceof TreeTableNode ? ((TreeTableNode) value).getUserObject() : value;
		String text = item == null ? emptyText : String.valueOf(item);
		super.getTreeCellRendererComponent(tree, text, selected, expanded, leaf, row, focused);
		// The tooltip repeats the cell text, but only when the column list is non-empty.
		setToolTipText(columns.isEmpty() ? null : text);
		// The gap is an eighth of the icon size, at least 2: a 32-pixel icon gives 4.
		setIconTextGap(Math.max(2, iconSize / 8));
		// Wider cells are cut to maxWidth and keep their preferred height.
		if (getPreferredSize().width > maxWidth)
			setPreferredSize(new java.awt.Dimension(maxWidth, getPreferredSize().height));
		return this;
	}
}
