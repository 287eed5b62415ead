package unnamed;

/** Passes the events of a view on to its application. */
public class EventDispatcher {
	private final AppContext appContext;

	public EventDispatcher(AppContext appContext) {
		this.appContext = appContext;
	}

	/** Asks whether the event is handled at once: the answer of a handler, or null when none answers. */
	public Object request(EventType type, Object value) {
		return null;
	}

	/** Tells the application of the event. */
	public void dispatch(EventType type, Object value) {
		// Only the value reaches the application; without an application context the event is
		// dropped.
		if (appContext != null)
			appContext.update(value);
	}
}
