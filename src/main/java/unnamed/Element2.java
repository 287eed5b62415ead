package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A model element of the project: it has an identifier and keeps its field values by key.
 */
public abstract class Element2 {

	/** The key under which an element's default (hidden) row is kept. */
	public static final Object DEFAULT_KEY = new Object();

	/**
	 * Random for each new instance, so two elements never share an identifier within a run, and it
	 * differs between runs.
	 */
	private final UUID identifier = UUID.randomUUID();

	protected final Map<Object, Object> values = new HashMap<>();

	public Object getIdentifier() {
		return identifier;
	}

	public Object getValue(Object key) {
		return values.get(key);
	}

	public Set<Object> getKeys() {
		// A live view: removing a key here removes its value.
		return values.keySet();
	}
}
