package unnamed;

/**
 * Keeps the licence type in force and sets {@link FeatureFlags#isSet()} for a licence type: the features
 * counted in a valid type are those enabled in this run (no per-type feature table is in the program).
 */
public final class LicenseStateTracker {

	private static EntryType entryType = EntryType.UNDEFINED;

	private LicenseStateTracker() {
	}

	public static void track(EntryType type) {
		// Null is stored as UNDEFINED, so getEntryType never returns null.
		entryType = type == null ? EntryType.UNDEFINED : type;
		update(entryType);
	}

	/**
	 * Leaves the stored type unchanged; every flag is rewritten, so an invalid type clears all of
	 * them.
	 */
	public static void update(EntryType type) {
		for (FeatureFlags flag : FeatureFlags.values()) {
			flag.setSet(EntryType.isValid(type) && flag.isEnabled());
		}
	}

	public static EntryType getEntryType() {
		return entryType;
	}
}
