package unnamed;

import java.util.HashMap;

/** An event of a sequence; it carries named values. */
public class SequenceEvent {
	private final HashMap<String, Object> values = new HashMap<>();

	public void put(String key, Object value) {
		// A later put with the same key replaces the earlier value.
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}
}
