package unnamed;

/** The state of an exported document, and the review states its status text may name. */
public enum DocumentState {
	/**
	 * The IN and OUT states mirror each other: pending, refused, validated.
	 */
	NONE, OK, FILEOK, ERROR, CANCELED, REMOVED, INPENDING, INREFUSED, INVALIDATED, OUTPENDING, OUTREFUSED, OUTVALIDATED
}
