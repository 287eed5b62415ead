package unnamed;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The program's settings: the defaults shipped with it ({@code /defaults.properties} on the class path),
 * overlaid by the user's values kept in {@code settings.properties} of the configuration folder, and the
 * state of the session (project, catalog, licence, registered paths and attributes).
 */
public class Settings {

	private static final String SETTINGS_FILE = "settings.properties";
	private static Settings instance;
	/**
	 * Locks are kept until the program ends and are never released here; the key is the absolute
	 * path of the lock file.
	 */
	private static final Map<Path, FileLock> projectLocks = new HashMap<>();

	private final Properties values = new Properties();
	private final Map<String, Path> paths = new TreeMap<>();
	private final Map<String, Object> attributes = new TreeMap<>();
	private String startupOption;
	private String homeDir;
	private Class<?> mainClass = Settings.class;
	private SourceCatalog catalog;
	private ProjectSource defaultProject;
	private ProjectSource project;
	private Path reportPath;
	private ComponentRegistry license;

	private static final PivotPoint pivot = new PivotPoint();

	/** The point moves and turns are made about. */
	public static PivotPoint getPivot() {
		return pivot;
	}

	/**
	 * Made on first use; synchronized so two threads cannot make two instances.
	 */
	public static synchronized Settings getInstance() {
		if (instance == null)
			instance = new Settings();
		return instance;
	}

	/** The language the user chose (else the system's). */
	public static String getLocaleCode() {
		String language = AppPaths.getLanguage();
		return CollectionUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
	}

	public static String getLanguage() {
		return getLocaleCode();
	}

	public static void setLanguage(String language) {
		AppPaths.setLanguage(language);
	}

	/**
	 * True when another program has the project file open. The first check of a file locks it for this
	 * program until it ends.
	 */
	public static synchronized boolean isOpenElsewhere(Path projectFile) {
		// No file, nothing to compare: counts as not open elsewhere.
		if (projectFile == null)
			return false;
		// The lock file sits beside the project file with ".lock" added: a project file p.x gets
		// p.x.lock.
		Path lock = projectFile.toAbsolutePath().resolveSibling(projectFile.getFileName() + ".lock");
		// Already locked by this program, so not elsewhere.
		if (projectLocks.containsKey(lock))
			return false;
		try {
			FileChannel channel = new RandomAccessFile(lock.toFile(), "rw").getChannel();
			// tryLock does not wait; null means another process holds the lock.
			FileLock fileLock = channel.tryLock();
			if (fileLock == null) {
				// The channel is closed only on failure; on success it stays open, since closing
				// it would release the lock.
				channel.close();
				return true;
			}
			projectLocks.put(lock, fileLock);
			// Deletes the file at exit; the lock itself ends with the process.
			lock.toFile().deleteOnExit();
			return false;
		} catch (OverlappingFileLockException e) {
			// This program already holds an overlapping lock on the file through another channel.
			return true;
		} catch (IOException e) {
			// An I/O error counts as not open elsewhere, so opening goes ahead.
			Log.logger.warn(Log.stackTrace(e));
			return false;
		}
	}

	public void setStartupOption(String option) {
		this.startupOption = option;
	}

	/** The option given at start, for the licence check. */
	public String getOptions() {
		return startupOption;
	}

	public Path getConfigDir() {
		return AppPaths.get().getSettingsDir();
	}

	public Path getDataPath() {
		return Paths.get(AppPaths.get().getDataDir());
	}

	/** The folder of the lock files of running programs. */
	public Path getWorkspaceDir() {
		Path workspace = AppPaths.get().getBaseDir().resolve("workspace");
		try {
			// The folder is made on every call; a failure is only logged and the path is returned
			// anyway.
			Files.createDirectories(workspace);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		return workspace;
	}

	/** The folder the projects are in. */
	public String getWorkDir() {
		// Base order: home folder, then the workDir setting, then the base folder; "projects" is
		// always appended, so base B gives B/projects.
		String base = homeDir != null ? homeDir : values.getProperty("workDir", AppPaths.get().getBaseDir().toString());
		return Paths.get(base, "projects").toString();
	}

	public void setHomeDir(String homeDir) {
		this.homeDir = homeDir;
	}

	public void setMainClass(Class<?> mainClass) {
		this.mainClass = mainClass;
	}

	/** The folder the program runs from (its jar's folder or its classes folder). */
	public String getApplicationDir() {
		try {
			Path code = Paths.get(mainClass.getProtectionDomain().getCodeSource().getLocation().toURI());
			// A jar is a regular file, so its parent folder is used; a classes folder is used as
			// it is.
			return (Files.isRegularFile(code) ? code.getParent() : code).toString();
		} catch (URISyntaxException | SecurityException e) {
			// Falls back to the working folder when the location cannot be turned into a path.
			return System.getProperty("user.dir");
		}
	}

	/** The folder an administrator set as the only place to install into; null when none is set. */
	public Path getInstallPath() {
		String path = values.getProperty("installPath");
		// An empty setting counts as not set.
		return CollectionUtils.isEmpty(path) ? null : Paths.get(path);
	}

	public String getInstallPathTitle() {
		return Localizer.translate("Installation folder");
	}

	public String getInstallPathMessage() {
		return Localizer.translate("The installation folder " + getInstallPath() + " does not exist.");
	}

	public void registerPath(Path path, String name) {
		paths.put(name, path);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public boolean isGuiAvailable() {
		return !GraphicsEnvironment.isHeadless();
	}

	/** Applies the display settings (the scale of the user interface) before the first window opens. */
	public void initDisplay() {
		String scale = values.getProperty("uiScale");
		// The property only takes effect if set before the graphics system starts, hence before
		// the first window.
		if (!CollectionUtils.isEmpty(scale))
			System.setProperty("sun.java2d.uiScale", scale);
	}

	public String getVersionLabel() {
		return ReleaseInfo.CURRENT.getLabel();
	}

	public String getProjectName() {
		// The current project wins over the default; the name is the name of the folder holding
		// the descriptor.
		ProjectSource source = project != null ? project : defaultProject;
		return source == null ? values.getProperty("projectName", "default")
				: source.getPath().getParent().getFileName().toString();
	}

	public Path getProjectPath() {
		ProjectSource source = project != null ? project : defaultProject;
		return source == null ? null : source.getPath().getParent();
	}

	/** The kind of the documents shared from the project: subscriptions. */
	public int getKindId() {
		return TagKind.Subscriptions.getCode();
	}

	public String getDisplayName() {
		return getProjectName();
	}

	public String getProjectFileName() {
		return EntryFilter.FILE_NAME;
	}

	/** The descriptor file of the current project (or of the default one when {@code fallback} is set). */
	public Path getProjectFile(boolean fallback) {
		// With fallback false the default project is never used, so the result is null until a
		// project is set.
		ProjectSource source = project != null || !fallback ? project : defaultProject;
		return source == null ? null : source.getPath();
	}

	public Path getProjectDir(EntryFilter entry, boolean create) {
		Path dir = entry.getRoot();
		if (create) {
			try {
				Files.createDirectories(dir);
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
		return dir;
	}

	public Path getPathFor(EntryFilter entry, boolean create) {
		return getProjectDir(entry, create);
	}

	public boolean isExportEnabled() {
		// Unset means true; any value other than "true" (case ignored) means false.
		return Boolean.parseBoolean(values.getProperty("export.enabled", "true"));
	}

	/** The folder a project file is exported to. */
	public String getExportDir(EntryFilter entry) {
		return values.getProperty("exportDir", AppPaths.get().getBaseDir().resolve("export").toString());
	}

	public void setCatalog(SourceCatalog catalog) {
		this.catalog = catalog;
	}

	public boolean hasDefaultProject() {
		// Also true when only the stored path exists, before any source has been set.
		return defaultProject != null || values.getProperty("defaultProject") != null;
	}

	public void setDefaultProject(ProjectSource source) {
		defaultProject = source;
		// The source must not be null. Its path goes into the values, so the next store() writes
		// it.
		values.setProperty("defaultProject", source.getPath().toString());
	}

	public void setProject(ProjectSource source) {
		project = source;
		values.setProperty("lastProject", source.getPath().toString());
	}

	public void setReportPath(Path path) {
		reportPath = path;
	}

	/** Reads the defaults shipped with the program; the user's values stay over them. */
	public void loadDefaults() {
		// The leading slash looks the file up from the root of the class path.
		try (InputStream in = Settings.class.getResourceAsStream("/defaults.properties")) {
			if (in == null)
				return;
			Properties defaults = new Properties();
			defaults.load(in);
			for (String key : defaults.stringPropertyNames())
				values.putIfAbsent(key, defaults.getProperty(key));
		} catch (IOException e) {
			Log.logger.warn(Log.stackTrace(e));
		}
	}

	/** Reads the user's values of the configuration folder. */
	public void loadUserSettings() {
		Path file = getConfigDir().resolve(SETTINGS_FILE);
		// A missing file is no error: the defaults alone apply.
		if (!Files.isRegularFile(file))
			return;
		try (InputStream in = Files.newInputStream(file)) {
			// Keys in the file overwrite the same keys; all others stay as they were.
			values.load(in);
		} catch (IOException e) {
			Log.logger.warn(Log.stackTrace(e));
		}
	}

	/** Writes the user's values to the configuration folder. */
	public void store() {
		try {
			// The folder is made first so the very first save can succeed.
			Files.createDirectories(getConfigDir());
			try (OutputStream out = Files.newOutputStream(getConfigDir().resolve(SETTINGS_FILE))) {
				// The defaults were merged into the same Properties, so they are written too.
				values.store(out, null);
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	public void save() {
		store();
	}

	public String getThemeName() {
		String stored = ThemeStore.load();
		// A theme from ThemeStore wins over the setting; ALUMINIUM is used when neither is set.
		return stored != null ? stored : values.getProperty("theme", ThemeType.ALUMINIUM.getName());
	}

	public void setTheme(String theme) {
		values.setProperty("theme", theme);
	}

	public void setLicense(ComponentRegistry registry) {
		this.license = registry;
	}

	public ComponentRegistry getLicenseRegistry() {
		return license;
	}

	public ComponentRegistry getRegistry() {
		return license;
	}

	/** The licence registry, which tells whether the program is licensed. */
	public ComponentRegistry getLicenseState() {
		return license;
	}

	public String getLicenseServerUrl() {
		return values.getProperty("licenseServerUrl");
	}

	public boolean isLicenseDialogRequested() {
		return Boolean.parseBoolean(values.getProperty("licenseDialog"));
	}

	/** The start of the names of the licence cache files in the data folder. */
	public String getFilePrefix() {
		return getDataPath().resolve("license").toString();
	}

	/** The start of the name of the standard licence file in the configuration folder. */
	public String getStandardFilePrefix() {
		return getConfigDir().resolve("license").toString();
	}

	/** The value of the setting; null when it is not set. */
	/** The setting under the key, or the default when there is none. */
	@SuppressWarnings("unchecked")
	public <T> T getOrDefault(Object key, T defaultValue) {
		// The key is turned into text, so a null key looks up "null". Values are strings, so T
		// must be String or a supertype, else the cast fails at the caller.
		Object value = get(String.valueOf(key));
		return value == null ? defaultValue : (T) value;
	}

	public Object get(String key) {
		return values.getProperty(key);
	}

	/** The screen width from which the screen counts as UHD (setting uhdMinWidth, else 3840). */
	public static int uhdMinWidth() {
		// A setting that is not a whole number throws NumberFormatException.
		return Integer.parseInt(getInstance().text("uhdMinWidth", "3840"));
	}

	/** Whether images of UHD width may be imported (setting uhdEnabled, else false). */
	public boolean isUhdEnabled() {
		return Boolean.parseBoolean(text("uhdEnabled", "false"));
	}

	private String text(String key, String defaultValue) {
		return values.getProperty(key, defaultValue);
	}

	private void setText(String key, String value) {
		// Null removes the key so the default applies again.
		if (value == null)
			values.remove(key);
		else
			values.setProperty(key, value);
	}

	private boolean isLocked(String key) {
		// A setting is locked when "<key>.locked" is true: dir.locked=true locks dir.
		return Boolean.parseBoolean(values.getProperty(key + ".locked"));
	}

	public Path getBaseDir() {
		return AppPaths.get().getBaseDir();
	}

	public AppPaths getEnvironment() {
		return AppPaths.get();
	}

	/** The settings of the running session (this). */
	public Settings getSession() {
		return this;
	}

	public Path getDir() {
		// The stored folder, else the work folder.
		return Paths.get(text("dir", getWorkDir()));
	}

	public void setDir(String dir) {
		setText("dir", dir);
	}

	public boolean isDirLocked() {
		return isLocked("dir");
	}

	/** Keeps the icon size (16, 32 or 48) the user chose. */
	public static void saveScale(int scale) {
		// Kept through AppPaths, not in these settings' values.
		AppPaths.get().setPreference("iconSize", String.valueOf(scale));
	}

	/** Where these settings are kept (the settings file). */
	public Path getInfo(Project project, boolean shared) {
		return getConfigDir().resolve(SETTINGS_FILE);
	}

	/** Lets the open project take up changed settings: the application is told of it. */
	public void apply(Project project) {
		AppContext context = AppContext.current();
		if (context != null)
			context.update(project);
	}

	public Path getSharedPath() {
		return Paths.get(text("sharedPath", getBaseDir().resolve("shared").toString()));
	}

	public void setSharedPath(String path) {
		setText("sharedPath", path);
	}

	public boolean isSharedPathLocked() {
		return isLocked("sharedPath");
	}

	public Path getSharedDir(Project project) {
		// Unset means the shared folder inside the project folder.
		return Paths.get(text("sharedDir", project.getPath().resolve("shared").toString()));
	}

	public void setSharedDir(String dir) {
		setText("sharedDir", dir);
	}

	public boolean isSharedDirLocked() {
		return isLocked("sharedDir");
	}

	public String getCacheDir(Project project) {
		return text("cacheDir", project.getPath().resolve("cache").toString());
	}

	public void setCacheDir(String dir) {
		setText("cacheDir", dir);
	}

	public boolean isCacheEnabled() {
		return Boolean.parseBoolean(text("cacheEnabled", "false"));
	}

	public void setCacheEnabled(String enabled) {
		setText("cacheEnabled", enabled);
	}

	public boolean isFlagSet() {
		return Boolean.parseBoolean(text("flag", "false"));
	}

	public void setFlag(String flag) {
		setText("flag", flag);
	}

	public String getSecondaryPath() {
		return text("secondaryPath", "");
	}

	public void setSecondaryPath(String path) {
		setText("secondaryPath", path);
	}

	public boolean isSecondaryPathLocked() {
		return isLocked("secondaryPath");
	}

	public String getProfileName() {
		// Unset means the system user name.
		return text("profile", System.getProperty("user.name"));
	}

	public String getDisplayMode() {
		return text("displayMode", null);
	}

	public void setDisplayMode(String mode) {
		setText("displayMode", mode);
	}

	public String getLastPath(Project project) {
		// Kept per project under "lastPath.<project name>"; null when unset.
		return text("lastPath." + project.getName(), null);
	}

	public Path getRootPath(Project project) {
		return project.getPath();
	}

	/** Keeps the settings of the project (its last path) and stores them. */
	public void save(Project project) {
		store();
	}

	public Path getDefaultPath(Project project) {
		return project.getPath();
	}

	public Path getPath(Project project, boolean shared) {
		return shared ? getSharedDir(project) : project.getPath();
	}

	public Path getImportPath() {
		return Paths.get(text("importPath", getBaseDir().resolve("import").toString()));
	}

	public String getFilter() {
		return text("importFilter", "");
	}

	public String getBuildInfo() {
		return getVersionLabel();
	}

	public String getDefaultName() {
		return text("defaultName", "project");
	}

	public String getDefaultLocation() {
		return text("location", getWorkDir());
	}

	public void saveLocation(String location) {
		setText("location", location);
		// Writes the whole settings file at once.
		store();
	}

	public void storeSelectedPath(String path) {
		setText("selectedPath", path);
		store();
	}

	/** True when the project's descriptor exists. */
	public boolean isExisting(EntryFilter entry) {
		// A null entry counts as not existing.
		return entry != null && Files.isRegularFile(entry.getPath());
	}

	public boolean isHidden() {
		return Boolean.parseBoolean(text("projectChoice.hidden", "false"));
	}

	public boolean isReadOnly() {
		return Boolean.parseBoolean(text("projectChoice.readOnly", "false"));
	}

	public boolean isOverwriteAllowed() {
		return Boolean.parseBoolean(text("overwrite", "false"));
	}

	/** Makes the folders the settings name. */
	public void prepare() {
		Defaults.ensureDirectory(Paths.get(getWorkDir()));
		Defaults.ensureDirectory(getConfigDir());
	}

	/** The project folder: the entry's own, else the given text's. */
	public Path resolvePath(EntryFilter entry, boolean create, String text) {
		// The entry's root wins; the text is used only when there is no entry.
		Path path = entry != null ? entry.getRoot() : Paths.get(text);
		if (create)
			Defaults.ensureDirectory(path);
		return path;
	}

	public RuntimeInfo getRuntime() {
		return new RuntimeInfo();
	}

	/** The settings as text, for reports. */
	public String describe() {
		StringBuilder text = new StringBuilder();
		// Each group is sorted by key on its own: the values through the TreeMap copy, paths and
		// attributes because they are TreeMaps already.
		new TreeMap<>(values).forEach((k, v) -> text.append(k).append('=').append(v).append('\n'));
		paths.forEach((k, v) -> text.append(k).append('=').append(v).append('\n'));
		attributes.forEach((k, v) -> text.append(k).append('=').append(v).append('\n'));
		if (catalog != null)
			text.append("catalog=").append(catalog.getFileName()).append('\n');
		if (reportPath != null)
			text.append("report=").append(reportPath).append('\n');
		return text.toString();
	}

	/** The runtime the program is on. */
	public static class RuntimeInfo {

		public Platform getPlatform() {
			return new Platform();
		}
	}

	/** The operating system the program is on. */
	public static class Platform {

		public String getName() {
			return System.getProperty("os.name");
		}
	}
}
