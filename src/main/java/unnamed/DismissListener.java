/*
 * Gives the message frame's close action: any action event this listener receives disposes the
 * frame it was built with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the message frame. */
public class DismissListener implements ActionListener {

	private final MessageFrame frame;

	public DismissListener(MessageFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.dispose();
	}
}
