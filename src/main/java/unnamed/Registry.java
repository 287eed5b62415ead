package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Named lists of definition lines (options, profiles) the application offers. */
public class Registry {
	private static final Registry instance = new Registry();
	private final Map<String, List<String>> lists = new HashMap<>();

	public static Registry getInstance() {
		return instance;
	}

	/** All registered lists, by key. */
	public static Map<String, List<String>> entries() {
		return java.util.Collections.unmodifiableMap(instance.lists);
	}

	/** The lines registered under the key; empty when there are none. */
	public List<String> get(String key) {
		return lists.getOrDefault(key, new ArrayList<>());
	}
}
