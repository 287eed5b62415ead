package unnamed;

import geometry.Vector33;

/**
 * Finds the context of the project a point lies in.
 */
public final class ItemFinder {

	private ItemFinder() {
	}

	/** The context holding {@code point}: the session's current context (null when none is open). */
	public static Context find(Vector33 point) {
		return AppContext2.getInstance().getCurrentContext();
	}
}
