package unnamed;

/** Scale levels of an image or view: the original and the Z level. */
public enum ScaleLevel {
	ORIG, Z
}
