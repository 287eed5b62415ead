package unnamed;

import javax.swing.JPanel;

/** The action panel of the target editor; shown or hidden by its box. */
class ActionPanel extends JPanel {
	/**
	 * The target editor this panel belongs to; set once, never changed.
	 */
	private final ProjectTargetPanel owner;

	ActionPanel(ProjectTargetPanel owner) {
		this.owner = owner;
	}
}
