package unnamed;

/** The tool a view uses for the mouse. */
public enum ToolMode {
	/**
	 * TRANSLATE is the only constant, so any mode that is not null is this one.
	 */
	TRANSLATE
}
