package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Writes the view settings of a {@link SettingsDialog2} when its slider moves. */
class RowSpacingSliderListener implements ChangeListener {
	/**
	 * Saves on every change, including each step while the slider is still being dragged.
	 */
	private final SettingsDialog2 dialog;

	RowSpacingSliderListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		dialog.saveSettings();
	}
}
