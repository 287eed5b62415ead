package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Tool button of the clock-speed window: lets the clock run. */
class SelectedToolAction extends AbstractAction {
	private final TimerFrame owner;

	SelectedToolAction(TimerFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only resumes an existing clock task; before one exists the button does nothing.
		if (owner.clockTask != null) owner.clockTask.setPaused(false);
	}
}
