package unnamed;

/** What removing something came to: nothing to remove, removed, or it could not be removed. */
public enum RemoveResult {
	/**
	 * SKIP means there was nothing to remove, not that removal failed.
	 */
	SKIP, SUCCESS, FAIL
}
