package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Tool button of the clock-speed window: puts the clock at the start of its range. */
class FirstToolAction extends AbstractAction {
	private final TimerFrame owner;

	FirstToolAction(TimerFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Without a clock task the button does nothing.
		if (owner.clockTask != null) owner.clockTask.toStart();
	}
}
