package unnamed;

import java.util.EventListener;

/**
 * Told when the query of a search field changes or is cleared.
 */
public interface SearchListener extends EventListener {

	void searchChanged(SearchEvent event);

	/**
	 * A cleared event may carry no data; getCondition then returns null.
	 */
	void searchCleared(SearchEvent event);
}
