package unnamed;

/**
 * Told when a model object changes.
 */
public interface ChangeListener2 {

	/**
	 * Receives the event for a change; implementations decide how to react.
	 */
	void objectChanged(ChangeEvent2 event);
}
