/*
 * Asks the user for a session file through the calendar's filter and loads it into the owner
 * frame, refreshing the clock range only when the load reports success.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/** Toolbar action of the calendar: loads a session file into the calendar. */
class ImportAction extends AbstractAction {
	private final CalendarFrame owner;
	private final CalendarFrame parent;

	ImportAction(CalendarFrame owner, String name, CalendarFrame parent) {
		super(name);
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(CalendarFrame.firstFilter);
		// Cancelling or a dialog error ends without loading.
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) return;
		if (owner.loadFile(chooser.getSelectedFile().getAbsolutePath())) owner.refreshClockRange();
	}
}
