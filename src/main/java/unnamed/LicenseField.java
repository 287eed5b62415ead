package unnamed;

/** The custom fields of a project licence. */
public enum LicenseField {
	/**
	 * Each constant's name() is its text exactly as written.
	 */
	PROJECTID, LICCODE, LICDNS, LICHWID, KEYSTRING
}
