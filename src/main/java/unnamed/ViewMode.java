package unnamed;

/**
 * The kinds of views an object can be shown in.
 */
public enum ViewMode {
	/**
	 * Nothing in this enum depends on the order of the constants.
	 */
	POV,
	TOP_VIEW,
	VIEW3D,
	/**
	 * This is the mode detectViewMode gives a component that no view panel encloses.
	 */
	GROUP_BROWSER,
	ALL,
	EXPLORE
}
