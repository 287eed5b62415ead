/*
 * Sets a window's always-on-top flag from the selection of the button that fires the action.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * Keeps a window above the others while the button that fires it is selected.
 */
public class AlwaysOnTopAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final Window window;

	public AlwaysOnTopAction(Window window, String name) {
		super(name);
		this.window = window;
	}

	/**
	 * Delegates to the other constructor with the window and name reordered.
	 */
	public AlwaysOnTopAction(Object owner, String name, Window window) {
		this(window, name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Any source other than a button flips the current state instead, e.g. false becomes true.
		boolean onTop = e.getSource() instanceof AbstractButton ? ((AbstractButton) e.getSource()).isSelected()
				: !window.isAlwaysOnTop();
		window.setAlwaysOnTop(onTop);
	}
}
