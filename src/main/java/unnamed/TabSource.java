package unnamed;

/**
 * The title and tool tip of a tab.
 */
public interface TabSource {

	String getTitle();

	/**
	 * Shown when hovering over the tab; getTitle gives its label.
	 */
	String getToolTip();
}
