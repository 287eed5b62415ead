package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * An import task that reads one file: its path option, the log text that tells what is wrong with the
 * path, and the task's own work. Setting the path collects the problems again.
 */
public abstract class BaseTask {

	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

	private Path path;

	/** The text of the task's log option. */
	protected String logText = "";

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
		// The path is stored before collectProblems runs, so the check sees the new value; every
		// call collects again, even with the same path.
		collectProblems();
	}

	public String getLogText() {
		return logText;
	}

	/** Sets the log text; true when the task took it. */
	public boolean onPathChanged(String text) {
		logText = text;
		return true;
	}

	/** Tells the listeners that an option's value changed from {@code oldValue}. */
	protected void fireOptionChanged(ImportOption option, String oldValue) {
		// The new value sent is always the current log text, whatever the option; no event goes
		// out when the old value equals it.
		changes.firePropertyChange(option.name(), oldValue, logText);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	protected boolean isPathEmpty() {
		// A null path and a path whose text is empty both count as empty.
		return path == null || path.toString().isEmpty();
	}

	protected boolean pathExists() {
		// A null path counts as missing.
		return path != null && Files.exists(path);
	}

	/** Does the task's work; true when it succeeded. */
	protected abstract boolean runTask();

	/** Checks the path and shows what is wrong with it in the log text. */
	protected abstract void collectProblems();

	public abstract Stream<ImportOption> streamOptions();

	public abstract String getTitle();

	protected abstract String getHelpText();

	protected abstract String getDescription();
}
