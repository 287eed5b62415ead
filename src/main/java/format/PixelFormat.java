package format;

/** The pixel format of a tiled image, when it is known. */
public enum PixelFormat {
	/**
	 * The only constant of the type.
	 */
	UNDEFINED
}
