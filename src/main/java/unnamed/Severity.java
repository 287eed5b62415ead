/*
 * Three ordered severities; getLevel gives INFO 0, WARNING 1, ERROR 2.
 */
package unnamed;

public enum Severity {
	INFO, WARNING, ERROR;

	public int getLevel() {
		return ordinal();
	}
}
