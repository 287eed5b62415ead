/*
 * An immutable holder of one transaction's fields, each set once in the constructor.
 */
package unnamed;

/** A ledger transaction: id, name, value (ms), one-time flag, start and end (ms). */
public class Transaction2 {
	private final String id;
	private final String name;
	private final long value;
	private final boolean oneTime;
	/**
	 * No check orders start and end or bounds value; all are stored exactly as given.
	 */
	private final long start;
	private final long end;

	public Transaction2(String id, String name, long value, boolean oneTime, long start, long end) {
		this.id = id;
		this.name = name;
		this.value = value;
		this.oneTime = oneTime;
		this.start = start;
		this.end = end;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public long getValue() {
		return value;
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}
}
