package unnamed;

/**
 * Makes the notices of running tasks.
 */
public final class TaskFactory {

	private TaskFactory() {
	}

	/** A new active notice with the given message. */
	public static Notice create(String message) {
		Notice notice = new Notice();
		notice.setMessage(message);
		// Every notice made here starts active.
		notice.setActive(true);
		return notice;
	}
}
