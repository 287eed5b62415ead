package unnamed;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.stage.FileChooser.ExtensionFilter;

/** Helpers for the extension filters of a file chooser. */
final class FilterUtils {

	private FilterUtils() {
	}

	/** Drops, in place, the missing filters and those that repeat an earlier one's description and extensions. */
	static void normalize(List<ExtensionFilter> filters) {
		if (filters == null)
			return;
		// The key is the description plus the extensions joined in order, so ["*.a","*.b"] and
		// ["*.b","*.a"] count as different.
		Set<List<String>> seen = new HashSet<>();
		// The first filter of each key is kept; a later repeat fails seen.add and is removed.
		filters.removeIf(filter -> filter == null
				|| !seen.add(List.of(filter.getDescription(), String.join(";", filter.getExtensions()))));
	}
}
