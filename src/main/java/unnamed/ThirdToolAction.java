package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Tool button of the clock-speed window: pauses the clock. */
class ThirdToolAction extends AbstractAction {
	private final TimerFrame owner;

	ThirdToolAction(TimerFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Does nothing when the window has no clock task.
		if (owner.clockTask != null) owner.clockTask.setPaused(true);
	}
}
