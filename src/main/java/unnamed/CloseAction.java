package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Toolbar action of the calendar: closes the frame. */
class CloseAction extends AbstractAction {
	private final CalendarFrame owner;

	CloseAction(CalendarFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Disposes the calendar frame and releases its window resources.
		owner.dispose();
	}
}
