package filter;

/** Which objects a pick or a processing step takes into account. */
public enum FilterType {
	/**
	 * The only constant of the type.
	 */
	STANDARD
}
