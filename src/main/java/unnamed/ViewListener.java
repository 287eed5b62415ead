package unnamed;

/** Listens to the events of a panorama view. */
public interface ViewListener {

	/**
	 * One method serves every event type; getType tells them apart.
	 */
	void handleEvent(ViewEvent event);
}
