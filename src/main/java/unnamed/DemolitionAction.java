package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Turns the demolition mode of the config panel on or off (with the toggle that fires it).
 */
class DemolitionAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final FileDockPanel panel;

	DemolitionAction(FileDockPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The mode follows the toggle's selected state. The source must be a button, or the cast
		// fails.
		Options.Mode.DEMOLITION.setActive(((javax.swing.AbstractButton) e.getSource()).isSelected());
	}
}
