package unnamed;

import javax.swing.JOptionPane;

/** The kind of a message shown to the user, with the option pane type that shows it. */
public enum MessageType {
	ERROR(JOptionPane.ERROR_MESSAGE),
	WARNING(JOptionPane.WARNING_MESSAGE),
	QUESTION(JOptionPane.QUESTION_MESSAGE),
	MESSAGE(JOptionPane.INFORMATION_MESSAGE),
	/**
	 * Action and subscription messages use the plain information type.
	 */
	MESSAGEWITHACTION(JOptionPane.INFORMATION_MESSAGE),
	SUBSCRIPTIONNOTIFICATION(JOptionPane.INFORMATION_MESSAGE);

	private final int optionType;

	MessageType(int optionType) {
		this.optionType = optionType;
	}

	public int getOptionType() {
		return optionType;
	}
}
