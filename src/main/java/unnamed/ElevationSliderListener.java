package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Passes the elevation slider of a {@link SettingsDialog2} on to the controller. */
class ElevationSliderListener implements ChangeListener {
	private final SettingsDialog2 dialog;

	ElevationSliderListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The slider counts hundredths, so 150 gives 1.5; the flag is true only once the slider is
		// released.
		dialog.applyHeight(dialog.elevationSlider.getValue() / 100.0, !dialog.elevationSlider.getValueIsAdjusting());
	}
}
