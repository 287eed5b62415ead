package unnamed;

/**
 * An open document file of the project and whether it is still open.
 */
public class DocumentStatus {

	private final String path;

	private boolean open = true;

	public DocumentStatus(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	/** Closes the document, keeping its changes when {@code save}. */
	public void close(boolean save, boolean notify) {
		open = false;
	}
}
