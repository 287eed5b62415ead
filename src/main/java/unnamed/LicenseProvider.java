package unnamed;

/** Who issues and checks the licence. */
public enum LicenseProvider {
	/**
	 * LicenseReader checks licences through License4J.
	 */
	LICENSE4J, CRYPTLEX
}
