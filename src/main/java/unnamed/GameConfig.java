package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javafx.stage.FileChooser.ExtensionFilter;

/**
 * The configuration of the project being designed: its configuration files (key/value properties),
 * the projects and the active one, the patch settings, and the compile/publish task with its state.
 */
public class GameConfig {

	/** Makes the file filter of configuration files from its description (which names the extension). */
	public interface FileFilters {
		ExtensionFilter create(Messages description);
	}

	/**
	 * The pattern is "*" followed by the extension read from the description's text.
	 */
	public static final FileFilters fileFilters = description -> new ExtensionFilter(description.toString(),
			"*" + new FileExtension(description.toString()).getExtension());

	/** Set when the configuration may not be changed beyond the basic values. */
	public static boolean restricted;

	private static final GameConfig INSTANCE = new GameConfig();

	private final Properties values = new Properties();
	private final Set<ProjectData> projects = new LinkedHashSet<>();
	private ProjectData activeProject;
	private PatchSettings patchSettings;
	private boolean sync;
	private boolean editMode;
	private boolean readOnly;
	private boolean publishing;
	/**
	 * Volatile: busy is cleared by the worker thread and cancelled is read by it, while other
	 * threads use both.
	 */
	private volatile boolean busy;
	private volatile boolean cancelled;
	private CompletableFuture<PublishResult> task;
	private Path publishPath;

	public static GameConfig instance() {
		return INSTANCE;
	}

	public Settings getSettings() {
		return Settings.getInstance();
	}

	public boolean isEditMode() {
		return editMode;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	/** Reads the configuration files; later files override the values of earlier ones. */
	public void load(List<File> files) {
		// Values from earlier loads stay unless a file overrides them; only reset clears them. A
		// file that cannot be read is logged and skipped.
		for (File file : files) {
			try (InputStream in = Files.newInputStream(file.toPath())) {
				values.load(in);
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
	}

	public void save(File file) {
		// A failed write is only logged; the caller is not told.
		try (OutputStream out = Files.newOutputStream(file.toPath())) {
			values.store(out, null);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Forgets the values read and the patch settings applied. */
	public void reset() {
		values.clear();
		patchSettings = null;
	}

	/** Drops the patch settings applied, before new ones are. */
	public void reload() {
		patchSettings = null;
	}

	public void apply(PatchSettings settings, boolean sync) {
		this.patchSettings = settings;
		this.sync = sync;
		// Marks the active project modified, if there is one.
		if (activeProject != null)
			activeProject.markModified();
	}

	public boolean shouldSync() {
		return sync;
	}

	public void refresh() {
		AppContext.current().update(this);
	}

	public ProjectData getActiveProject() {
		return activeProject;
	}

	/** Keeps the projects as saved: known to the configuration and no longer modified. */
	public void saveProjects(List<ProjectData> saved, boolean activate) {
		// With activate, the last saved project becomes active. Otherwise a project becomes active
		// only when none is yet, which is the first of the list.
		for (ProjectData project : saved) {
			project.clearModified();
			projects.add(project);
			if (activate || activeProject == null)
				activeProject = project;
		}
	}

	public void demoModeChanged() {
		if (activeProject != null)
			activeProject.markModified();
	}

	public Set<ProjectData> getDirtyProjects() {
		// Keeps the set's order of first insertion.
		return projects.stream().filter(ProjectData::needsRebuild).collect(Collectors.toCollection(LinkedHashSet::new));
	}

	public boolean isPublishing() {
		return publishing;
	}

	public void setPublishing(boolean publishing) {
		this.publishing = publishing;
	}

	/** The folder the compiled projects are exported to: "export" in the data folder. */
	public Path getExportDirectory() {
		return getSettings().getDataPath().resolve("export");
	}

	public void setPublishPath(Path publishPath) {
		this.publishPath = publishPath;
	}

	/** Compiles the changed projects on a worker thread. */
	public CompletableFuture<PublishResult> compile(Object options) {
		// busy is true before the worker starts, so isBusy is true at once. whenComplete clears it
		// on success and on failure alike.
		busy = true;
		cancelled = false;
		task = CompletableFuture.supplyAsync(() -> {
			for (ProjectData project : getDirtyProjects()) {
				// Cancelling is seen only between projects: the current one finishes and the
				// result is SKIPPED.
				if (cancelled)
					return PublishResult.SKIPPED;
				project.setState(DesignState.COMPILED);
				project.clearModified();
			}
			return PublishResult.SUCCESS;
		}).whenComplete((result, error) -> busy = false);
		// The future returned is the whenComplete stage. Cancelling it completes it but does not
		// stop the worker loop; only cancelled does that.
		return task;
	}

	public boolean isBusy() {
		return busy;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancelTask() {
		cancelled = true;
	}

	/** Stops the running task; with notify, the abort is logged. */
	public void abortTask(boolean interrupt, boolean notify, Component parent) {
		if (task != null)
			task.cancel(interrupt);
		// busy is cleared at once, even while the worker may still be running.
		busy = false;
		if (notify)
			Log.logger.warn("task aborted");
	}

	/**
	 * Makes the next compile start from a clean state.
	 */
	public void resetTask() {
		task = null;
		busy = false;
		cancelled = false;
	}

	// The scale level and the patch options of the configuration (PatchSettingsDialog).

	/** The scale level the configuration names ("scaleLevel"); ORIG when it names none. */
	public ScaleLevel getScaleLevel() {
		// A missing key gives ORIG, but a value that names no ScaleLevel gives null, so callers
		// must handle null.
		String level = values.getProperty("scaleLevel");
		try {
			return level == null ? ScaleLevel.ORIG : ScaleLevel.valueOf(level);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** The text describing the scale level; null for none. */
	public static String describe(ScaleLevel level) {
		return level == null ? null : Messages.get(level.name());
	}

	/**
	 * The patch options of the configuration ("option.NAME = minimum strength", or "option.LEVEL.NAME" for one
	 * scale level) that a patch of the given strength reaches; a null level takes the options of all levels.
	 */
	public java.util.Collection<String> findOptions(ScaleLevel level, float strength) {
		java.util.List<String> found = new java.util.ArrayList<>();
		for (String key : values.stringPropertyNames()) {
			if (!key.startsWith("option."))
				continue;
			String name = key.substring("option.".length());
			// dot splits "LEVEL.NAME". A name with no dot, or one starting with a dot, applies to
			// every level.
			int dot = name.indexOf('.');
			if (level != null && dot > 0 && !name.substring(0, dot).equals(level.name()))
				continue;
			try {
				// Found when the minimum is at most the strength; e.g. "option.ORIG.x = 0.5" adds
				// "ORIG.x" for any strength of 0.5 or more. An unparsable minimum is logged and
				// skipped.
				if (Float.parseFloat(values.getProperty(key)) <= strength)
					found.add(name);
			} catch (NumberFormatException e) {
				Log.logger.warn(Log.stackTrace(e));
			}
		}
		// Names keep their level prefix. The order follows the property name set and is not
		// defined.
		return found;
	}
}
