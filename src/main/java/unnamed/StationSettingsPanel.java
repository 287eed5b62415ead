package unnamed;

import javax.swing.JPanel;

/** The station tab of the settings window. */
class StationSettingsPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Held for the panel's lifetime; the constructor only stores it.
	 */
	private final AppContext3 station;

	StationSettingsPanel(AppContext3 station) {
		this.station = station;
	}
}
