package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Repaints the recording dialog when it gets the focus back, so it shows the recorder's current state.
 */
class WindowFocusHandler implements WindowFocusListener {

	private final RecordingDialog dialog;

	WindowFocusHandler(RecordingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowGainedFocus(WindowEvent event) {
		dialog.repaint();
	}

	/**
	 * Losing focus needs no repaint, because the state is drawn again once focus returns.
	 */
	@Override
	public void windowLostFocus(WindowEvent event) {
	}
}
