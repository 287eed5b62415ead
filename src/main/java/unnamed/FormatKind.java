package unnamed;

/** Where a {@link CustomFormat} comes from. */
public enum FormatKind {
	/**
	 * Formats the user defines; this is the only kind there is.
	 */
	USER_DEFINED
}
