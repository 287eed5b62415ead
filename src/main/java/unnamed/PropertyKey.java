package unnamed;

/** The style properties of an element. */
public enum PropertyKey {
	/**
	 * Code may rely on ordinals, so inserting a constant in the middle shifts the ones after it.
	 */
	COLOR, DRAWN, DRAWN_IN_MAP, DRAWN_IN_3D
}
