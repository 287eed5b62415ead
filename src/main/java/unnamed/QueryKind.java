package unnamed;

/** The statements of a {@link DbSession}: a plain one, and the prepared row update registered for a connection. */
public enum QueryKind implements StatementKind {
	/**
	 * SIMPLE needs no preparation; UPDATE_DE is prepared once for each connection.
	 */
	SIMPLE, UPDATE_DE
}
