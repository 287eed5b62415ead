package unnamed;

/** An export could not be done. */
public class ExportException extends RuntimeException {

	/**
	 * Unchecked, so methods throw it without a throws clause.
	 */
	private static final long serialVersionUID = 1L;
}
