package options;

/**
 * How an index picks the points it keeps in a cell.
 */
public enum FilterType {
	/** Keep the points in the order they come, up to the cell's limit. */
	octreeFilterPointQuality
}
