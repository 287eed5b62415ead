package unnamed;

/**
 * An open document file of the project and whether it is still open; also the names of its review states.
 */
public class DocumentStatus {

	/** The review states a document's status text shows. */
	public static final String Pending = "Pending";

	public static final String Validated = "Validated";

	private final String path;

	/**
	 * Starts open; close only ever sets it false.
	 */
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
