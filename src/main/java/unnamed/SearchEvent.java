package unnamed;

/**
 * A change of a search field: its data (the filter condition of the query), none when cleared.
 */
public class SearchEvent {

	private final PropertyMap data;

	public SearchEvent(PropertyMap data) {
		this.data = data;
	}

	public PropertyMap getData() {
		return data;
	}

	/** The filter condition the data carries; none when the search was cleared or matches everything. */
	public FilterCondition getCondition() {
		if (data == null)
			return null;
		// Returns the first FilterCondition value in the map's entry order; other values are
		// skipped.
		for (java.util.Map.Entry<Object, Object> entry : data.entries())
			if (entry.getValue() instanceof FilterCondition)
				return (FilterCondition) entry.getValue();
		return null;
	}
}
