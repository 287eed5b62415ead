package unnamed;

import java.util.ArrayList;

/** A record shown in the detail dialog: a name, its dates (start, end) and its dataset references. */
public class EntryRecord {
	private final String name;
	private final ArrayList<DateValue> dates = new ArrayList<>();
	private final ArrayList<ItemRef> items = new ArrayList<>();

	public EntryRecord(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The live lists, not copies; callers fill the record's dates and items through them.
	 */
	public ArrayList<DateValue> getDates() {
		return dates;
	}

	public ArrayList<ItemRef> getItems() {
		return items;
	}
}
