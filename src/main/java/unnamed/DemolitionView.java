package unnamed;

import javax.swing.JPanel;

/** The demolition tab of the settings window. */
class DemolitionView extends JPanel {
	/**
	 * Swing components are Serializable, and this fixes the panel's serial id.
	 */
	private static final long serialVersionUID = 1L;
}
