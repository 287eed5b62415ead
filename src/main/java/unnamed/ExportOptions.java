package unnamed;

import java.io.File;

import geometry.Transform;

/**
 * The options and the outcome of importing or exporting one file: how it is handled, where it goes,
 * and the report with the rows read and skipped.
 */
public class ExportOptions {

	private final Controller controller;
	private final File file;
	private final Reporter report = new Reporter();

	private Object handler;
	private Layer layer;
	private PropertyMap settings;
	private File target;
	private boolean enabled = true;
	private boolean grouped;
	private boolean skipErrors;
	private boolean showDetails;
	private boolean strict;
	private boolean keepOriginal;
	private boolean rename;
	private boolean preserveDates;
	private boolean dryRun;
	private boolean overwrite;
	private boolean copy;
	private boolean caseChanged;
	private Boolean forced;
	private Transform transform;
	private int rowCount;
	private int skippedCount;

	public ExportOptions(Controller controller, File file) {
		this.controller = controller;
		this.file = file;
		// When several formats match, the last one wins; when none matches, the handler stays
		// null.
		for (Format format : Format.values())
			if (format.matches(file))
				this.handler = format;
	}

	/** Whether the file can be validated: it must be a readable file. */
	public static boolean canValidate(File file) {
		// A missing file, a folder or an unreadable file cannot be validated.
		return file.isFile() && file.canRead();
	}

	public File getFile() {
		return file;
	}

	public File getSource() {
		return file;
	}

	public File getTarget() {
		return target;
	}

	public Object getHandler() {
		return handler;
	}

	public Layer getLayer() {
		return layer;
	}

	public void setLayer(Layer layer) {
		this.layer = layer;
	}

	public PropertyMap getSettings() {
		return settings;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets these three flags together; the others keep their values.
	 */
	public void configure(boolean enabled, boolean dryRun, boolean overwrite) {
		this.enabled = enabled;
		this.dryRun = dryRun;
		this.overwrite = overwrite;
	}

	public void setGrouped(boolean grouped) {
		this.grouped = grouped;
	}

	public void setSkipErrors(boolean skipErrors) {
		this.skipErrors = skipErrors;
	}

	public void setShowDetails(boolean showDetails) {
		this.showDetails = showDetails;
	}

	public void setStrict(boolean strict) {
		this.strict = strict;
	}

	public void setKeepOriginal(boolean keepOriginal) {
		this.keepOriginal = keepOriginal;
	}

	public void setRename(boolean rename) {
		this.rename = rename;
	}

	public void setPreserveDates(boolean preserveDates) {
		this.preserveDates = preserveDates;
	}

	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public void setCopy(boolean copy) {
		this.copy = copy;
	}

	public void setForced(Boolean forced) {
		this.forced = forced;
	}

	public void setCaseChanged(boolean caseChanged) {
		this.caseChanged = caseChanged;
	}

	public void setTransform(Transform transform) {
		this.transform = transform;
	}

	public Reporter getReport() {
		return report;
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getSkippedCount() {
		return skippedCount;
	}

	/**
	 * Imports the file: copies it into the current project's folder when asked to (over an older copy only when
	 * overwriting), or takes it where it is. A dry run only counts. The file is then one imported row, or one
	 * skipped row with the reason in the report.
	 */
	public void run() {
		// Reset on every run, so the target is the file itself unless it is copied.
		target = file;
		try {
			Project project = AppContext2.getInstance().getCurrentProject();
			// Without a current project the file is taken where it is, even when copy is set.
			if (copy && project != null) {
				java.nio.file.Path copied = project.getPath().resolve(file.getName());
				// A dry run copies nothing but still names the target and counts the row.
				if (!dryRun) {
					// Without overwrite an existing copy stays as it is, and the target still
					// points at it.
					if (overwrite)
						java.nio.file.Files.copy(file.toPath(), copied, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
					else if (!java.nio.file.Files.exists(copied))
						java.nio.file.Files.copy(file.toPath(), copied);
				}
				target = copied.toFile();
			}
			// The counts add up across runs; nothing resets them.
			rowCount++;
		} catch (java.io.IOException e) {
			skippedCount++;
			report.report(e);
		}
	}
}
