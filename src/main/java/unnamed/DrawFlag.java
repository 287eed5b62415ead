package unnamed;

/**
 * Where an object is drawn: in the point-of-view window, the map, the 3-D view.
 */
public enum DrawFlag {
	/**
	 * Declaration order fixes each constant's ordinal value.
	 */
	DRAWN,
	DRAWN_IN_MAP,
	DRAWN_IN_3D
}
