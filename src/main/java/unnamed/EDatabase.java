package unnamed;

/**
 * The entries the config panel's editors work on; prepared before the editors are rebuilt.
 */
final class EDatabase {

	private static String[] entries;

	private EDatabase() {
	}

	static void prepare() {
		// Fills in an empty array only when none was set.
		if (entries == null)
			entries = new String[0];
	}

	static void initialize(String[] values) {
		entries = values;
	}
}
