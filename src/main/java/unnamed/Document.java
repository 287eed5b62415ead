package unnamed;

/**
 * A project document: the application context with the document's root node, its content view and
 * the host of its progress dialogs.
 */
public class Document extends AppContext {

	private final CategoryNode rootNode = new CategoryNode(this);
	private final ContentView contentView = new ContentView();

	public CategoryNode getRootNode() {
		return rootNode;
	}

	public ContentView getContentView() {
		return contentView;
	}

	/** The option lines of the document's search field; the document offers none. */
	public String[] getSearchSource() {
		return new String[0];
	}

	public ProgressHost getProgressHost() {
		return ProgressHost.getInstance();
	}
}
