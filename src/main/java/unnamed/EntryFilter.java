/*
 * Loads a project descriptor from a properties file and serves its keys, many with fallbacks,
 * together with facts about the running program and machine. The static of method turns a folder
 * into its project.properties file and loads that file when it exists. commit writes the keys back
 * to the same file. The getters chain their defaults: name falls back to the folder name, title
 * and id fall back to name, and identifier falls back to id. The entries list is held only in
 * memory and is not written by commit.
 */
package unnamed;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.stream.Collectors;

/**
 * A project's descriptor: a properties file (name, title, version, id, protection, allowed versions,
 * sites, licence file, report recipient, ...) in the project folder, and the facts about the program
 * and the machine that reports about the project give.
 */
public class EntryFilter implements ProjectSource {

	public static final String FILE_NAME = "project.properties";
	public static final String KIND = "project";

	private final Path file;
	private final Properties values = new Properties();
	private List<String> entries = new ArrayList<>();

	private EntryFilter(Path file) {
		this.file = file;
	}

	/**
	 * The descriptor at the path (a descriptor file or a project folder). When there is none, a new empty
	 * one if {@code create} is set, else null.
	 */
	public static EntryFilter of(Path path, boolean create) {
		// Any path that is not a folder is taken as the descriptor file itself, even if it does
		// not exist yet.
		Path descriptor = Files.isDirectory(path) ? path.resolve(FILE_NAME) : path;
		// The path is made absolute so that file.getParent, and with it getRoot, is not null for a
		// bare file name.
		EntryFilter filter = new EntryFilter(descriptor.toAbsolutePath());
		if (Files.isRegularFile(descriptor)) {
			try (InputStream in = Files.newInputStream(descriptor)) {
				filter.values.load(in);
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
				// A load failure gives null even when create is set.
				return null;
			}
			return filter;
		}
		return create ? filter : null;
	}

	/** Writes the descriptor to its file. */
	public void commit() {
		try {
			// Creates the project folder first, so a descriptor made by of(path, true) can be
			// written; errors are only logged.
			Files.createDirectories(file.getParent());
			try (OutputStream out = Files.newOutputStream(file)) {
				values.store(out, null);
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	@Override
	public Path getPath() {
		return file;
	}

	public Path getRoot() {
		return file.getParent();
	}

	public String getName() {
		// With no keys in a folder named Site, the name, title, id and identifier are all "Site".
		return values.getProperty("name", getRoot().getFileName().toString());
	}

	public String getTitle() {
		return values.getProperty("title", getName());
	}

	public String getVersion() {
		return values.getProperty("version", "");
	}

	public String getDetails() {
		return values.getProperty("description", "");
	}

	public String getProjectId() {
		return values.getProperty("id", getName());
	}

	public String getCode() {
		// Has no default: this is null when the key is unset.
		return values.getProperty("code");
	}

	public String getIdentifier() {
		return values.getProperty("identifier", getProjectId());
	}

	public boolean isProtected() {
		// Only "true", in any case, gives true; a missing key gives false.
		return Boolean.parseBoolean(values.getProperty("protected"));
	}

	public boolean isLocked() {
		return Boolean.parseBoolean(values.getProperty("locked"));
	}

	public SecurityInfo getSecurityInfo() {
		return new SecurityInfo(list("allowedVersions"), list("sites"));
	}

	private List<String> list(String key) {
		// For "a, ,b," this gives [a, b]; a missing key splits into [""], which the filter
		// empties.
		return Arrays.stream(values.getProperty(key, "").split(",")).map(String::trim).filter(s -> !s.isEmpty())
				.collect(Collectors.toList());
	}

	/** The project's configuration folder. */
	public Path getConfigFormat() {
		// A relative config value resolves under the project folder, while an absolute one
		// replaces it.
		return getRoot().resolve(values.getProperty("config", "config"));
	}

	public void setEntries(List<String> entries) {
		// The list is kept as given and is not copied.
		this.entries = entries;
	}

	public List<String> getEntries() {
		return entries;
	}

	public String getInstallPath() {
		return getRoot().toString();
	}

	public String getLocationTooltip() {
		return file.toString();
	}

	public boolean hasLicensePath() {
		return values.getProperty("licenseFile") != null;
	}

	public Path getLicensePath() {
		// Without the licenseFile key the argument is null, so check hasLicensePath first.
		return getRoot().resolve(values.getProperty("licenseFile"));
	}

	/** The drive the project is on, whose volume serial a project licence is bound to. */
	public Path getHardwareId() {
		// This is the root of the absolute path, such as a drive letter root or "/".
		return getRoot().getRoot();
	}

	public String getReportRecipient() {
		return values.getProperty("reportRecipient", "");
	}

	public String getProductName() {
		return VersionInfo2.getTitle();
	}

	public String getProductVersion() {
		return VersionInfo2.getFullVersion();
	}

	public String getOperatingSystem() {
		return System.getProperty("os.name") + " " + System.getProperty("os.version");
	}

	public String getArchitecture() {
		return System.getProperty("os.arch");
	}

	public String getRuntimeInfo(boolean detailed) {
		String version = System.getProperty("java.version");
		return detailed ? version + " (" + System.getProperty("java.vendor") + ", " + System.getProperty("java.vm.name") + ")"
				: version;
	}

	public String getMemoryInfo() {
		Runtime runtime = Runtime.getRuntime();
		// Used heap is total minus free, and integer division gives whole MB; for example, 300 MB
		// used with a 1024 MB maximum gives "300 MB / 1024 MB".
		return (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024) + " MB / " + runtime.maxMemory() / (1024 * 1024)
				+ " MB";
	}

	public String getLocaleName() {
		return Locale.getDefault().toString();
	}

	public String getEncodingName() {
		return Charset.defaultCharset().name();
	}

	public String getScreenSize() {
		// Headless runs return "-" without calling Toolkit, which cannot report a screen there.
		if (GraphicsEnvironment.isHeadless())
			return "-";
		java.awt.Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		return size.width + " x " + size.height;
	}

	public String getScreenScale() {
		if (GraphicsEnvironment.isHeadless())
			return "-";
		// This is the default screen's horizontal scale, for example "1.5" at 150% scaling.
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration()
				.getDefaultTransform().getScaleX() + "";
	}
}
