package unnamed;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The tree table of a shape list (the category tree of its group), with its tree column shown or not
 * and the row height of the table style.
 */
public class ShapeTreeTable extends ObjectTree {

	private static final long serialVersionUID = 1L;

	public ShapeTreeTable(ShapeListView list, CategoryTreeModel model, String treeColumn, boolean treeColumnVisible,
			int sortStrategy, PropertyMap columns, PropertyMap widths, ArrayList<PropertyMap> fixedColumns,
			PropertyMap sizes) {
		super(list.getGroup(), model, Collections.emptyMap(), false, sortStrategy, columns, widths, new ArrayList<>(),
				sizes);
		// Column 0 holds the tree; the count check keeps a table with no columns from failing
		// here.
		if (!treeColumnVisible && getColumnCount() > 0)
			getColumnExt(0).setVisible(false);
	}

	public void applyStyle(PropertyMap style) {
		// Without a rowHeight entry the current height stays.
		setRowHeight(style.getInt("rowHeight", getRowHeight()));
	}
}
