package unnamed;

/** A stage of a task's progress: the part of 0..100 percent it covers, and the work done in it. */
public class Band {

	private final float start;
	private final float end;
	private final int weight;
	private final BandTask task;

	public Band(float start, float end) {
		this(start, end, 1);
	}

	/** A band whose work counts {@code weight} times a plain band's. */
	public Band(float start, float end, int weight) {
		this.start = start;
		this.end = end;
		// Weight scales this band's work against plain bands, which count 1.
		this.weight = weight;
		// Each band owns a fresh task, built here without a band of its own.
		this.task = new BandTask(null);
	}

	public BandTask getTask() {
		return task;
	}



}
