package unnamed;

/** A sample of an entry: an offset (x, y, z), an angle, a group (axis), an amount of time in ms and a note. */
public class Sample {
	private int id;
	private final Entry entry;
	private final Displacement position;
	private final double angle;
	private final String group;
	/**
	 * The amount and the id are the only fields that can change after construction.
	 */
	private long amount;
	private final String note;

	public Sample(int id, Entry entry, double x, double y, double z, double angle, String group, long amount, String note) {
		this.id = id;
		this.entry = entry;
		// The offset is held as one Displacement made here; x, y and z are read through
		// getPosition.
		this.position = new Displacement(x, y, z);
		this.angle = angle;
		this.group = group;
		this.amount = amount;
		this.note = note;
	}

	public int getId() {
		return id;
	}

	/**
	 * Renumbers the sample: it sets the id that getId returns.
	 */
	public void setIndex(int id) {
		this.id = id;
	}

	public Displacement getPosition() {
		return position;
	}

	public double getAngle() {
		return angle;
	}

	public String getGroup() {
		return group;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public String getNote() {
		return note;
	}
}
