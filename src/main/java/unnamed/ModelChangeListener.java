package unnamed;

/**
 * Told when a value of a model object changes (onObjectChanged). Registered with the application as a
 * {@link ChangeListener2}; its plain change events carry no value binding and are not acted on.
 */
public interface ModelChangeListener extends ChangeListener2 {

	void onObjectChanged(ValueBinding event);

	/**
	 * The body is left empty so that implementers need only write onObjectChanged.
	 */
	@Override
	default void objectChanged(ChangeEvent2 event) {
	}
}
