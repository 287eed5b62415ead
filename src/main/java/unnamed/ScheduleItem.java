package unnamed;

import geometry.Matrix4;

/** A schedule item of a ledger: id, title, a coordinate matrix, an amount (ms), a recurring flag, start and end (ms). */
public class ScheduleItem {
	private final String id;
	private final String title;
	private final Matrix4 matrix;
	private final long amount;
	private final boolean recurring;
	private final long startMillis;
	private final long endMillis;

	public ScheduleItem(String id, String title, Matrix4 matrix, long amount, boolean recurring, long startMillis, long endMillis) {
		this.id = id;
		this.title = title;
		// Kept as passed, not copied; getMatrix returns this same object.
		this.matrix = matrix;
		this.amount = amount;
		this.recurring = recurring;
		// Start, end and amount are all in milliseconds; no order between start and end is
		// enforced here.
		this.startMillis = startMillis;
		this.endMillis = endMillis;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public Matrix4 getMatrix() {
		return matrix;
	}

	public long getAmount() {
		return amount;
	}

	public long getStartMillis() {
		return startMillis;
	}

	public long getEndMillis() {
		return endMillis;
	}
}
