package f;

/** The filter a processing step applies to its image. */
public enum FilterType {
	STANDARD
}
