/*
 * Collects items into one list per key, visits keys in first-insertion order, and keeps duplicate
 * items under a key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** A group of shape items, each held under a key. */
class ShapeGroup {

	private final Map<Object, List<Object>> items = new LinkedHashMap<>();

	void add(Object key, Object item) {
		items.computeIfAbsent(key, k -> new ArrayList<>()).add(item);
	}

	/**
	 * Looks only in the list under the given key; an unknown key gives false.
	 */
	boolean contains(Object item, Object key) {
		List<Object> held = items.get(key);
		return held != null && held.contains(item);
	}

	void forEachItem(Consumer<Object> action) {
		items.values().forEach(held -> held.forEach(action));
	}
}
