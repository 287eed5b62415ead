package unnamed;

/**
 * A project document: the application context with the document's root node, its content view and
 * the host of its progress dialogs.
 */
public class Document extends AppContext {

	/**
	 * Built during field initialisation, with this document as its owner.
	 */
	private final CategoryNode rootNode = new CategoryNode(this);
	private final ContentView contentView = new ContentView();

	public CategoryNode getRootNode() {
		return rootNode;
	}

	public ContentView getContentView() {
		return contentView;
	}

	/** The option lines of the document's search field: one for each column of its content view. */
	public String[] getSearchSource() {
		// One entry per column, in column order; a view with no columns gives an empty array.
		String[] columns = new String[contentView.getColumnCount()];
		for (int i = 0; i < columns.length; i++)
			columns[i] = contentView.getColumnName(i);
		return columns;
	}

	public ProgressHost getProgressHost() {
		return ProgressHost.getInstance();
	}
}
