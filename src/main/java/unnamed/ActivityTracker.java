package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts how often the user uses each tool button.
 */
public class ActivityTracker {

	/**
	 * Insertion order keeps actions in first-use order; track is synchronized because
	 * HashMap-based maps are not thread-safe.
	 */
	private final Map<String, Integer> counts = new LinkedHashMap<>();

	public synchronized void track(String action) {
		counts.merge(action, 1, Integer::sum);
		Log.logger.debug("activity {} ({})", action, counts.get(action));
	}
}
