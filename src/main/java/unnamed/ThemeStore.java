package unnamed;

/** Keeps the chosen theme in the user's preferences. */
public final class ThemeStore {

	private static final String THEME_KEY = "theme";

	private ThemeStore() {
	}

	public static void save(String themeName) {
		// Stored under the "theme" key, the same key load reads back.
		AppPaths.get().setPreference(THEME_KEY, themeName);
	}

	public static String load() {
		return AppPaths.get().getPreference(THEME_KEY);
	}
}
