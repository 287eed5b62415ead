/*
 * Shows the password field's text while the mouse button is down: a press saves the field's echo
 * character and clears it, and the release puts it back.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows the typed password while the button is held down. */
public class PasswordDialogMouseListener extends MouseAdapter {

	private final PasswordDialog dialog;
	private char echoChar;

	public PasswordDialogMouseListener(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		echoChar = dialog.passwordField.getEchoChar();
		// A zero echo character makes the field show its text as typed.
		dialog.passwordField.setEchoChar((char) 0);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		dialog.passwordField.setEchoChar(echoChar);
	}
}
