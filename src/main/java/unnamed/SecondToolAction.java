package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Tool button of the clock-speed window: moves the clock one step back. */
class SecondToolAction extends AbstractAction {
	private final TimerFrame owner;

	SecondToolAction(TimerFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Does nothing while there is no clock task; -1 is one step back.
		if (owner.clockTask != null) owner.clockTask.step(-1);
	}
}
