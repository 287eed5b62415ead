/*
 * Swing action that, when fired, hands control to the main frame's settings editor.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the settings of the main frame.
 */
class SettingsAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Frame whose editSettings runs on every action event.
	 */
	private final MainFrame3 frame;

	SettingsAction(MainFrame3 frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.editSettings();
	}
}
