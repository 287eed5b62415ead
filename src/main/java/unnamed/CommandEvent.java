package unnamed;

import java.awt.event.ActionEvent;

/** The action event that {@link ActionRunnable} hands to its action: an ActionEvent that also names its origin. */
class CommandEvent extends ActionEvent {

	/**
	 * The object the command came from, kept apart from the event source. It is transient, so it
	 * is left out when the event is serialized.
	 */
	final transient Object origin;

	CommandEvent(Object source, Object origin, int id, String command) {
		super(source, id, command);
		this.origin = origin;
	}
}
