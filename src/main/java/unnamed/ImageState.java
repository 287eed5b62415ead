package unnamed;

/** How far a {@link MapImage} is placed: not yet, placed from raw input, or published. */
public enum ImageState {
	INCOMPLETE, RAW, PUBLISHED
}
