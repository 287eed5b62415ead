/*
 * An action that pops up a message with its follow-up text.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Button action: shows its owner's follow-up text, if there is one. */
public class ClickHandler extends AbstractAction {
	private final Object owner;
	private final String followUp;

	public ClickHandler(Object owner, String followUp) {
		this.owner = owner;
		this.followUp = followUp;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A null or empty text shows nothing.
		if (followUp == null || followUp.isEmpty()) return;
		// Uses the owner as the dialog's parent only when it is an AWT component, otherwise the
		// default frame.
		JOptionPane.showMessageDialog(owner instanceof java.awt.Component ? (java.awt.Component) owner : null, followUp);
	}
}
