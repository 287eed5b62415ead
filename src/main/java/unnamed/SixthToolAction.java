package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Tool button of the clock-speed window: puts the clock at the end of its range. */
class SixthToolAction extends AbstractAction {
	private final TimerFrame owner;

	SixthToolAction(TimerFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Does nothing while no clock task is set.
		if (owner.clockTask != null) owner.clockTask.toEnd();
	}
}
