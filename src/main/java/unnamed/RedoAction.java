package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Toolbar action of the calendar: moves the clock one step forward. */
class RedoAction extends AbstractAction {
	private final CalendarFrame owner;

	RedoAction(CalendarFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Without a clock task the press is ignored; 1 means one step forward.
		if (owner.getClockTask() != null) owner.getClockTask().step(1);
	}
}
