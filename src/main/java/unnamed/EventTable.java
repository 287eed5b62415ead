package unnamed;

import java.util.ArrayList;

/** A record table of the calendar for the records of a EventSource. */
public class EventTable extends DataTable {
	/**
	 * Adds nothing to DataTable; the type only narrows the store to an EventSource.
	 */
	public EventTable(EventSource store, CategoryTreeModel model, String[] columns, PropertyMap source, boolean enabled, int limit,
			PropertyMap labels, PropertyMap toField, ArrayList details, PropertyMap alarm) {
		super(store, model, columns, source, enabled, limit, labels, toField, details, alarm);
	}
}
