package unnamed;

import java.util.HashMap;

/** An event of the session clock; it carries named values. */
public class ClockEvent {
	private final HashMap<String, Object> values = new HashMap<>();

	/**
	 * Null when the key has no value.
	 */
	public Object get(String key) {
		return values.get(key);
	}
}
