package unnamed;

/** Told when a shared document is saved or gets a comment. */
public interface DocumentListener {

	/**
	 * Called after a document is saved; the handle given is the saved document.
	 */
	void documentSaved(DocumentHandle document);

	void commentSaved(DocumentHandle document);
}
