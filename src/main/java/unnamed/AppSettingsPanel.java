package unnamed;

import javax.swing.JPanel;

/** The application tab of the settings window. */
class AppSettingsPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final App app;

	/**
	 * Builds an empty tab that only holds the application.
	 */
	AppSettingsPanel(App app) {
		this.app = app;
	}
}
