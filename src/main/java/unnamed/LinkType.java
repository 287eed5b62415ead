package unnamed;

/** How a filter condition is joined to the next: both must match, or either. */
public enum LinkType {
	/**
	 * A condition's link is one of these two values, never a third.
	 */
	L_AND, L_OR
}
