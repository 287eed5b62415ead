package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Passes the width slider of a {@link SettingsDialog2} on to the controller. */
class MaxJSliderListener implements ChangeListener {
	private final SettingsDialog2 dialog;

	MaxJSliderListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The flag is true only once the user lets go of the slider, so the controller can tell a
		// final width from one still being dragged.
		dialog.applyWidth(dialog.maxJ.getValue(), !dialog.maxJ.getValueIsAdjusting());
	}
}
