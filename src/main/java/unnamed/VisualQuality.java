package unnamed;

/**
 * The quality the views are drawn in.
 */
public enum VisualQuality {
	VERY_LOW,
	NORMAL
}
