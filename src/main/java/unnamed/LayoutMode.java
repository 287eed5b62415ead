package unnamed;

/** How a diagram view lays out its nodes. */
public enum LayoutMode {
	/**
	 * The main frame builder gives its editor AUTOMATIC.
	 */
	AUTOMATIC, MANUAL
}
