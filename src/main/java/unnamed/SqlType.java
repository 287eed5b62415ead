package unnamed;

/** The SQL type a value is bound with. */
public enum SqlType {
	/**
	 * Each bound value is sent either as text or as an integer.
	 */
	STRING, INT
}
