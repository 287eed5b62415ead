package unnamed;

/** The on/off properties of an element or assembly. */
public enum ToggleKey {
	/**
	 * Each key is an on/off switch and carries no value of its own.
	 */
	TRANPARENCY, PROPAGATE, LIST_ASSEMBLY
}
