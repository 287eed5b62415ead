package unnamed;

import java.awt.Window;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** The extras (display tuning) panel of a {@link SettingsDialog2}. */
class ExtrasDialog extends JPanel {
	private static final long serialVersionUID = 1L;
	private final Runnable refresh;

	ExtrasDialog(Window owner, int axis, Runnable refresh) {
		this.refresh = refresh;
		// BoxLayout must be given the panel it lays out, hence this panel itself.
		setLayout(new BoxLayout(this, axis));
	}

	/** Shows the current display values again. */
	void refresh() {
		// Runs the callback given at construction; the panel holds no values of its own.
		refresh.run();
	}
}
