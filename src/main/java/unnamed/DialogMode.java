package unnamed;

/** How a document is shared from the path dialog: directly, only through validation, or either. */
public enum DialogMode {
	/**
	 * Declaration order fixes each constant's ordinal and compareTo order.
	 */
	DEFAULT, MANDATORYVALIDATION, VALIDATION
}
