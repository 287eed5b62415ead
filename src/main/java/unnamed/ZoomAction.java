package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Toolbar action of the calendar: switches the calendar rows between normal and double height. */
class ZoomAction extends AbstractAction {
	private final CalendarFrame owner;

	ZoomAction(CalendarFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The static scale is shared by every CalendarPanel. Anything above 1 goes back to 1, and
		// anything else becomes 2.
		CalendarPanel.viewScale = CalendarPanel.viewScale > 1.0f ? 1.0f : 2.0f;
		CalendarPanel panel = owner.getCalendarPanel();
		// The scale has already changed even when no panel exists yet.
		if (panel == null) return;
		panel.setPreferredSize(new Dimension(owner.getWidth(), panel.updateHeight()));
		panel.revalidate();
		panel.repaint();
	}
}
