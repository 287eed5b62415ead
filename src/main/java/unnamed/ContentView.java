package unnamed;

/**
 * The table of a document's content, filtered by its search field; its items are handed on by the
 * dispatcher.
 */
public class ContentView extends GridTable {

	private static final long serialVersionUID = 1L;

	public Dispatcher getDispatcher() {
		return Dispatcher.getInstance();
	}
}
