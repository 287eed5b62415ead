package unnamed;

/** How the mouse moves the eye of a 3-D view. */
public enum NavigationMode {
	/**
	 * The single constant, so values() holds only this one.
	 */
	BIRDS_EYE
}
