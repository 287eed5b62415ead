package unnamed;

/** Scale levels of an image or view: the original and the Z level. */
public enum ScaleLevel {
	ORIG, Z;

	/** Height, in pixels, from which an image is scaled down (the height of a 2K panorama). */
	private static final int SCALED_HEIGHT = 1024;

	/** The level an image of that height is shown at: scaled (Z) when it is at least 2K high, else the original. */
	public static ScaleLevel forHeight(int height) {
		// Inclusive: a height of exactly 1024 gives Z, 1023 gives ORIG.
		return height >= SCALED_HEIGHT ? Z : ORIG;
	}
}
