package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * The program's folders under the user's home (or the folder the system property {@code app.home}
 * names) and the user's preferences kept in the settings folder.
 */
public final class AppPaths {

	/**
	 * app.home wins over the home folder. Read once when the class loads; setting the property
	 * later has no effect.
	 */
	public static final Path DEFAULT_PATH = Paths.get(System.getProperty("app.home",
			Paths.get(System.getProperty("user.home"), ".unnamed").toString()));

	private static final String PREFERENCES_FILE = "preferences.properties";
	private static final String LANGUAGE_KEY = "language";
	private static final String USER_DATA_KEY = "userData";
	private static final String ICON_SIZE_KEY = "iconSize";

	private static AppPaths instance;

	private final Path baseDir;
	private final Properties preferences = new Properties();

	/**
	 * The preferences are read once, here. A missing file leaves them empty; on a read error it is
	 * logged and the keys read before it stay.
	 */
	private AppPaths(Path baseDir) {
		this.baseDir = baseDir;
		Path file = getSettingsDir().resolve(PREFERENCES_FILE);
		if (Files.isRegularFile(file)) {
			try (InputStream in = Files.newInputStream(file)) {
				preferences.load(in);
			} catch (IOException e) {
				Log.logger.warn(Log.stackTrace(e));
			}
		}
	}

	/**
	 * Synchronized so that concurrent first calls make one instance only.
	 */
	public static synchronized AppPaths get() {
		if (instance == null)
			instance = new AppPaths(DEFAULT_PATH);
		return instance;
	}

	public static AppPaths getInstance() {
		return get();
	}

	public static AppPaths current() {
		return get();
	}

	public Path getBaseDir() {
		return baseDir;
	}

	public Path getSettingsDir() {
		return baseDir.resolve("settings");
	}

	public String getDataDir() {
		return baseDir.resolve("data").toString();
	}

	public Path getProjectDirectory(Project project) {
		return baseDir.resolve("projects").resolve(project.getName());
	}

	/** The folder a project's exports go to. */
	public Path getExportPath(Project project) {
		return baseDir.resolve("export").resolve(project.getName());
	}

	/** The folder a project's exports go to, made when {@code create} is set. */
	public Path getDefaultExportPath(Project project, boolean create) {
		Path path = getExportPath(project);
		if (create)
			Defaults.ensureDirectory(path);
		return path;
	}

	/** The file the patch settings of the demo mode are kept in. */
	public Path settingsFor(DemoMode mode) {
		// A mode named DEMO gives "patch-demo.properties".
		return getSettingsDir().resolve("patch-" + mode.name().toLowerCase() + ".properties");
	}

	/** The folder the program runs from (its jar's folder or its classes folder). */
	public String getAppPath() {
		try {
			// The code source is a jar file (its folder is returned) or a classes folder (returned
			// as it is). Null when the location cannot be turned into a path.
			Path code = Paths.get(AppPaths.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return (Files.isRegularFile(code) ? code.getParent() : code).toString();
		} catch (URISyntaxException | SecurityException e) {
			return null;
		}
	}

	public String getName() {
		return VersionInfo2.getTitle();
	}

	public String getVersion() {
		return VersionInfo2.getFullVersion();
	}

	/** Keeps the user data the web form handed over. */
	public void save(String userData) {
		setPreference(USER_DATA_KEY, userData);
	}

	/** The look the user chose (the saved theme's name), which recoloured icons follow; null when none was saved. */
	public static String getVariant() {
		return ThemeStore.load();
	}

	public static String getLanguage() {
		// Null until a language is set.
		return get().preferences.getProperty(LANGUAGE_KEY);
	}

	public static void setLanguage(String language) {
		get().setPreference(LANGUAGE_KEY, language);
	}

	public static int getIconSize() {
		// 24 when unset; a stored value that is not a number throws NumberFormatException.
		return Integer.parseInt(get().preferences.getProperty(ICON_SIZE_KEY, "24"));
	}

	public static String normalize(String name) {
		// Trims, then replaces each of \ / : * ? " < > | with an underscore: " a:b " gives "a_b".
		return name == null ? null : name.trim().replaceAll("[\\\\/:*?\"<>|]", "_");
	}

	public static Path normalize(Path path) {
		// Made absolute before "." and ".." are removed, so a relative path resolves against the
		// working folder.
		return path == null ? null : path.toAbsolutePath().normalize();
	}

	// The defaults of the solver settings (SettingsPanel) and the view values the options dialog stores.

	public static double getDefaultTime() {
		// Parsed on every call: a stored value that is not a number throws instead of falling back
		// to the default.
		return Double.parseDouble(get().preferences.getProperty("defaultTime", "1.0"));
	}

	public static double getDefaultAccuracy() {
		return Double.parseDouble(get().preferences.getProperty("defaultAccuracy", "1.0"));
	}

	public static int getDefaultOverrideValue() {
		return Integer.parseInt(get().preferences.getProperty("defaultOverrideValue", "5"));
	}

	public static int getDefaultSecondaryValue() {
		return Integer.parseInt(get().preferences.getProperty("defaultSecondaryValue", "5"));
	}

	public static int getDefaultRadius() {
		return Integer.parseInt(get().preferences.getProperty("defaultRadius", "5"));
	}

	public static int getDefaultDepth() {
		return Integer.parseInt(get().preferences.getProperty("defaultDepth", "5"));
	}

	public static void storeViewState(int state) {
		get().setPreference("viewState", String.valueOf(state));
	}

	public static void storeAngle(int angle) {
		get().setPreference("viewAngle", String.valueOf(angle));
	}

	public static void storeSmoothing(int smoothing) {
		get().setPreference("viewSmoothing", String.valueOf(smoothing));
	}

	public static void storeDimension(int dimension) {
		get().setPreference("viewDimension", String.valueOf(dimension));
	}

	public static void storeOffset(int offset) {
		get().setPreference("viewOffset", String.valueOf(offset));
	}

	String getPreference(String key) {
		return preferences.getProperty(key);
	}

	/**
	 * Synchronized so that two writers do not interleave the file. Each call rewrites the whole
	 * file. A null value removes the key, as Properties takes no null values. When writing fails,
	 * the error is logged and the value stays changed in memory only.
	 */
	synchronized void setPreference(String key, String value) {
		if (value == null)
			preferences.remove(key);
		else
			preferences.setProperty(key, value);
		try {
			Files.createDirectories(getSettingsDir());
			try (OutputStream out = Files.newOutputStream(getSettingsDir().resolve(PREFERENCES_FILE))) {
				preferences.store(out, null);
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
