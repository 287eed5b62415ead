package unnamed;

import java.util.Calendar;

/** A calendar event: a name, a start and an end. */
public class EventRecord {
	private String name;
	/**
	 * Start and end begin at the time the record is made; the getters return the live calendars,
	 * not copies.
	 */
	private final Calendar start = Calendar.getInstance();
	private final Calendar end = Calendar.getInstance();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Calendar getStart() {
		return start;
	}

	public Calendar getEnd() {
		return end;
	}
}
