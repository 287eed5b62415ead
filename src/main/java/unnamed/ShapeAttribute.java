package unnamed;

/** The attributes of a plate: its axis directions and its size. */
public enum ShapeAttribute implements ImportOption {
	/**
	 * Nine direction components, three per axis, then the plate's three sizes.
	 */
	DIR_X_X, DIR_X_Y, DIR_X_Z, DIR_Y_X, DIR_Y_Y, DIR_Y_Z, DIR_Z_X, DIR_Z_Y, DIR_Z_Z, WIDTH, DEPTH, HEIGHT
}
