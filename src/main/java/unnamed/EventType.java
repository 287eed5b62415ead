package unnamed;

/** The kinds of application events. */
public enum EventType {
	/**
	 * Passed with a value to EventDispatcher's request and dispatch.
	 */
	APPLY_NODE_IN_SITE_LEVEL_COMPONENT, GROUP_SHARED, SET_ITEM_CREATE_MODE_CLASS, SHOW_POV_WINDOW
}
