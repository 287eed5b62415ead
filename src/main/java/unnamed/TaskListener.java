package unnamed;

/**
 * Told of the progress and end of a task.
 */
public interface TaskListener {

	/**
	 * May be called off the UI thread, from a task's worker thread.
	 */
	void onEvent(TaskEvent event);
}
