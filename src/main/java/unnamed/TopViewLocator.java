package unnamed;

import java.util.List;

/**
 * Adds the entry that shows an object in the top view (the map).
 */
final class TopViewLocator {

	private TopViewLocator() {
	}

	static boolean addEntries(FileContext element, boolean enabled, List<MenuEntry> entries) {
		entries.add(new ActionMenuEntry(new Messages(element.getTitle()), enabled, null,
				() -> element.setShownInMap(true, true)));
		// Always true: the entry is added whether or not it is enabled.
		return true;
	}
}
