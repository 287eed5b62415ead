package unnamed;

/** How a change of a shared document is made: waiting for validation. */
public enum ChangeType2 {
	/**
	 * The only constant, so a switch over this type has one case.
	 */
	PENDING
}
