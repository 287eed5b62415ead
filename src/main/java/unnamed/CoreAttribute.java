package unnamed;

/** The attributes every editable shape has. */
public enum CoreAttribute implements ImportOption {
	/**
	 * Declaration order sets the ordinals; reordering changes ordinal and compareTo results.
	 */
	NUM_POINTS, COMPONENTS, AREA, VERTEX_TABLE
}
