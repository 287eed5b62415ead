package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Marks the task of a progress panel as cancelled.
 */
class CancelAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final ProgressPanel panel;

	CancelAction(ProgressPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// This only sets the flag. The running task must check it itself; nothing is interrupted.
		panel.cancelled = true;
	}
}
