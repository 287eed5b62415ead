package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Passes the length slider of a {@link SettingsDialog2} on to the controller. */
class MaxISliderListener implements ChangeListener {
	private final SettingsDialog2 dialog;

	MaxISliderListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The flag is true only once the user lets go of the slider, so the controller can tell a
		// final length from one still being dragged.
		dialog.applyLength(dialog.maxI.getValue(), !dialog.maxI.getValueIsAdjusting());
	}
}
