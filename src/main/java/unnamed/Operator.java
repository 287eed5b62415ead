package unnamed;

/**
 * The comparison a filter rule makes between a value and its operand.
 */
public enum Operator {
	/**
	 * The order of the constants sets ordinal() and the order of values().
	 */
	O_LESS_OR_EQUAL,
	O_HIGHER_OR_EQUAL,
	O_CONTAINS_CASE_SENSITIVE,
	O_STARTS_WITH
}
