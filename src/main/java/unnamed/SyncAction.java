package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Toolbar action of the calendar: sets the clock range again from the session's entries. */
class SyncAction extends AbstractAction {
	private final CalendarFrame owner;
	private final CalendarFrame parent;

	SyncAction(CalendarFrame owner, String name, CalendarFrame parent) {
		super(name);
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The range is reset before the parent repaints, so the repaint shows the new range.
		owner.refreshClockRange();
		parent.repaint();
	}
}
