package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Shows the current settings each time the {@link SettingsDialog} is shown. */
class DialogComponentListener extends ComponentAdapter {
	private final SettingsDialog dialog;

	DialogComponentListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		// componentShown fires every time the dialog becomes visible, so the settings are read
		// again each time.
		dialog.loadSettings();
	}
}
