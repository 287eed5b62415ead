package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The messages of an export, kept until flushed to the log. */
public class ResultMessages {

	private final List<String> errors = new ArrayList<>();
	private final List<String> infos = new ArrayList<>();

	public void addError(String text) {
		errors.add(text);
	}

	public void addException(Exception e) {
		addError(Log.stackTrace(e));
	}

	public void addInfo(String text) {
		infos.add(text);
	}

	/** Writes the kept messages to the log and forgets them. */
	public void flush() {
		// All infos are logged before all errors, whatever order they were added in, and both
		// lists are then emptied.
		infos.forEach(Log.logger::info);
		errors.forEach(Log.logger::error);
		infos.clear();
		errors.clear();
	}
}
