/*
 * Holds one keyframe as plain values passed to the constructor and read back through getters, with
 * no checks or derived values.
 */
package unnamed;

/** A keyframe of a track: label, description, group entry, amount (ms), start and end (ms), find-location flag. */
public class Keyframe {
	private String label;
	private String description;
	private Entry entry;
	private long amount;
	private long startTime;
	private long endTime;
	/**
	 * Not a constructor argument, so it is false until setFindLocation changes it; it is the only
	 * field with a setter.
	 */
	private boolean findLocation;

	public Keyframe(String label, String description, Entry entry, long amount, long startTime, long endTime) {
		this.label = label;
		this.description = description;
		this.entry = entry;
		this.amount = amount;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	public Entry getEntry() {
		return entry;
	}

	public long getAmount() {
		return amount;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public boolean isFindLocation() {
		return findLocation;
	}

	public void setFindLocation(boolean findLocation) {
		this.findLocation = findLocation;
	}
}
