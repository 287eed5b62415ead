package unnamed;

/**
 * Told when the current context (the opened project data) changes.
 */
public interface ContextListener {

	/**
	 * Receives the context that is now current.
	 */
	void contextChanged(Context context);
}
