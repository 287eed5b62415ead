package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Toolbar action of the calendar: shows the frame's title in an information box. */
class AboutAction extends AbstractAction {
	private final CalendarFrame owner;

	AboutAction(CalendarFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The title is both the message and the caption. The dialog is modal over the calendar
		// frame.
		JOptionPane.showMessageDialog(owner, owner.getTitle(), owner.getTitle(), JOptionPane.INFORMATION_MESSAGE);
	}
}
