package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Passes the orientation slider of a {@link SettingsDialog2} on to the controller. */
class OrientationSliderListener implements ChangeListener {
	private final SettingsDialog2 dialog;

	OrientationSliderListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The slider holds hundredths, so 150 gives 1.5. The second argument is true only once
		// dragging has ended.
		dialog.applyDepth(dialog.orientationSlider.getValue() / 100.0, !dialog.orientationSlider.getValueIsAdjusting());
	}
}
