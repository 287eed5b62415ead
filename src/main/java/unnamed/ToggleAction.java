/*
 * Flips the static always-on-top flag and applies the new value to the window that window.get()
 * returns.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Keeps the item-browser window above the others, or not.
 */
class ToggleAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MainWindow window;

	ToggleAction(MainWindow window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The flag is static, so every ToggleAction shares it.
		MainWindow.alwaysOnTop = !MainWindow.alwaysOnTop;
		window.get().setAlwaysOnTop(MainWindow.alwaysOnTop);
	}
}
