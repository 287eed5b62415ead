package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The running notice of a task: its message, count, active state and the lines it logged. */
public class Notice {

	private final List<String> lines = new ArrayList<>();
	private String message;
	private int count;
	/**
	 * A new notice starts active.
	 */
	private boolean active = true;

	public void add(String line) {
		lines.add(line);
	}

	public void info(String text) {
		// Keeps the line and logs it, so the notice and the log hold the same text.
		add(text);
		Log.logger.info(text);
	}

	public void warn(String text) {
		add(text);
		Log.logger.warn(text);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
