package unnamed;

import javax.swing.table.DefaultTableModel;

/**
 * The table of a document's content, filtered by its search field; its items are handed on by the
 * dispatcher.
 */
public class ContentView extends GridTable {

	private static final long serialVersionUID = 1L;

	/** A row a data set: the data set, and the container that holds it. */
	public ContentView() {
		// Starts with two columns and no rows; setContent fills them in.
		setModel(new DefaultTableModel(new Object[] { Messages.get("content.dataset"), Messages.get("content.container") }, 0));
	}

	public Dispatcher getDispatcher() {
		return Dispatcher.getInstance();
	}

	/** Shows the data sets of the container and of all the containers below it. */
	public void setContent(Container2 container) {
		DefaultTableModel model = (DefaultTableModel) getModel();
		// Old rows are cleared first, so repeated calls replace the content rather than append to
		// it.
		model.setRowCount(0);
		addRows(model, container);
	}

	private static void addRows(DefaultTableModel model, Container2 container) {
		// Depth first: a container's data sets come before those of its children.
		container.forEachDataset(dataset -> model.addRow(new Object[] { dataset, container }));
		container.forEach(child -> addRows(model, child));
	}
}
