package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Rebuilds the config panel's viewers from the loaded configuration.
 */
class NavigateAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final FileDockPanel panel;

	NavigateAction(FileDockPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each action event rebuilds the panel's view once; the event itself is not looked at.
		panel.rebuildView();
	}
}
