package unnamed;

/** The user fields of a licence. */
public enum UserField {
	/**
	 * Name, mail and company are the only user fields of a licence.
	 */
	USER_NAME, USER_MAIL, USER_COMPANY
}
