/*
 * A Swing action that, whenever it fires, asks the file dock panel it was built with to write its
 * file.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Saves the edited configuration to a file.
 */
class EditAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final FileDockPanel panel;

	EditAction(FileDockPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.saveFile();
	}
}
