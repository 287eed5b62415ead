package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JRadioButtonMenuItem;

/**
 * Refreshes the extras panel of a {@link SettingsDialog2} when it is shown; when it is hidden, keeps the chosen
 * colour mode and repaints the tables.
 */
class ExtrasComponentListener extends ComponentAdapter {
	private final Runnable repaint;
	private final Runnable refresh;
	private final JRadioButtonMenuItem colorRadio;
	private final ModeHolder holder;

	ExtrasComponentListener(SettingsDialog2 dialog, Runnable repaint, Runnable refresh, JRadioButtonMenuItem colorRadio,
			JRadioButtonMenuItem grayRadio, ModeHolder holder) {
		this.repaint = repaint;
		this.refresh = refresh;
		this.colorRadio = colorRadio;
		this.holder = holder;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		// Refreshed on every showing, so the panel shows current values.
		refresh.run();
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		// The choice is read only on hiding: true for colour, false otherwise, then the tables are
		// repainted.
		holder.mode = colorRadio.isSelected();
		repaint.run();
	}
}
