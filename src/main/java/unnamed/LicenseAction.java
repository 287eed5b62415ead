package unnamed;

/** What the licence window's main button does. */
public enum LicenseAction {
	NONE, ACTIVATE_LICENSE, DEACTIVATE_LICENSE;

	/** The action named by a button's action command; NONE for any other. */
	public static LicenseAction fromCommand(String command) {
		for (LicenseAction action : values()) {
			// Exact, case-sensitive match of the constant name; a null command gives NONE.
			if (action.name().equals(command)) {
				return action;
			}
		}
		return NONE;
	}
}
