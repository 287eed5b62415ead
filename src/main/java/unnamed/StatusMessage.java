package unnamed;

/** A short status text, shown in a status line or logged with the task that posts it. */
public class StatusMessage {

	private final String text;

	public StatusMessage(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		// Returns the stored text unchanged, and null when built with null.
		return text;
	}
}
