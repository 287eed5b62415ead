package unnamed;

/**
 * An event of a task: its properties (the task, the line, the status, the message type, the
 * progress from 0 to 1).
 */
public class TaskEvent {

	private final PropertyMap properties;

	public TaskEvent(PropertyMap properties) {
		// Stores the given map itself, not a copy.
		this.properties = properties;
	}

	public PropertyMap getProperties() {
		return properties;
	}
}
