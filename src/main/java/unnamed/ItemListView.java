package unnamed;

import javax.swing.JList;

/** A list view of items; its cells are drawn by a {@link ListItemRenderer}. */
class ItemListView extends JList<Object> {

	/**
	 * Fixed serial version for this serializable Swing component.
	 */
	private static final long serialVersionUID = 1L;
}
