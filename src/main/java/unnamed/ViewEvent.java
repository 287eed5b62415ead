package unnamed;

/** An event of a panorama view. */
public class ViewEvent {

	private final ViewEventType type;

	public ViewEvent(ViewEventType type) {
		// The type is fixed once it is set; nothing checks it for null.
		this.type = type;
	}

	public ViewEventType getType() {
		return type;
	}
}
