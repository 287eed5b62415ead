package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** Refreshes the extras panel of a {@link SettingsDialog2} when it gains the focus and repaints the tables when it loses it. */
class ExtrasFocusListener implements FocusListener {
	private final Runnable repaint;
	private final Runnable refresh;

	ExtrasFocusListener(SettingsDialog2 dialog, Runnable repaint, Runnable refresh) {
		this.repaint = repaint;
		this.refresh = refresh;
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Every focus change runs its callback, so a quick gain then loss runs refresh then
		// repaint.
		refresh.run();
	}

	@Override
	public void focusLost(FocusEvent e) {
		repaint.run();
	}
}
