package unnamed;

/** The kind of a {@link Finding}; the report groups findings by it. */
public enum Category {
	/**
	 * The declaration order sets the ordinals and the compareTo order: ERROR, then WARNING, then
	 * INFO.
	 */
	ERROR, WARNING, INFO
}
