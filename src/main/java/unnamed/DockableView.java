package unnamed;

/**
 * A view of the application that is docked and can be brought to the front.
 */
public interface DockableView {

	/**
	 * Implementations decide how the view is raised within its dock.
	 */
	void bringToFront();
}
