package unnamed;

/**
 * How a filter rule reads the value it tests: as a number or as text.
 */
public enum ValueType {
	/**
	 * There are only two constants; a rule reads its value in one of these two ways.
	 */
	V_DECIMAL,
	V_STRING
}
