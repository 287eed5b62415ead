package unnamed;

/**
 * Tells that a model object changed: the kind of change and the value it concerns (the changed
 * element, data set, index or list). An event made while a change still goes on is adjusting.
 */
public class ChangeEvent2 {

	private final ChangeType type;
	private final Object value;
	private final boolean adjusting;

	public ChangeEvent2(ChangeType type, Object value) {
		// An event is not adjusting unless this is asked for.
		this(type, value, false);
	}

	public ChangeEvent2(ChangeType type, Object value, boolean adjusting) {
		this.type = type;
		this.value = value;
		this.adjusting = adjusting;
	}

	public ChangeType getType() {
		return type;
	}

	public boolean isAdjusting() {
		return adjusting;
	}

	public Object getElement() {
		return value;
	}

	public Dataset getDataset() {
		// These typed getters cast the value, so the wrong kind throws ClassCastException. A null
		// value makes getIndex throw NullPointerException.
		return (Dataset) value;
	}

	public int getIndex() {
		return ((Number) value).intValue();
	}
}
