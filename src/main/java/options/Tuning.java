package options;

/**
 * How an index trades speed for memory.
 */
public enum Tuning {
	/**
	 * The only constant of the type.
	 */
	BALANCED
}
