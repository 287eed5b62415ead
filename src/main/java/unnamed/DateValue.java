package unnamed;

/** A labelled part of a date (a day, a time) and the part it belongs to (its owner, e.g. the date of a time). */
public class DateValue {
	private final String label;
	private final DateValue owner;

	public DateValue(String label, DateValue owner) {
		this.label = label;
		this.owner = owner;
	}

	public String getLabel() {
		return label;
	}

	public DateValue getOwner() {
		return owner;
	}
}
