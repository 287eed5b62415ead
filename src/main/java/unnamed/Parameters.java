package unnamed;

/** The values an edit step hands to a shape, with the pointer event and the object that started it. */
public class Parameters extends PropertyMap {
	/** Local-height parameters (SettingsPanel3): point count, threshold, overlap, history length and time (s). */
	public static int count = 5;
	/**
	 * These are static, so they are shared by every instance and every panel; a change affects all
	 * later reads.
	 */
	public static float threshold = 0.5f;
	public static float overlap = 0.5f;
	public static int history = 10;
	public static float timeSeconds = 0.005f;

	private InputEvent2 event;

	private Object source;

	public InputEvent2 getEvent() {
		return event;
	}

	public Object getSource() {
		return source;
	}
}
