package unnamed;

/**
 * The stages of a task's progress within a band of an outer task: each status posted ends the current stage and
 * starts the next.
 */
public class BandTable {

	private final Band outer;
	private final Band[] bands;
	private int current;

	public BandTable(Band outer, Band[] bands) {
		this.outer = outer;
		this.bands = bands;
	}

	/** The stage now running, or null when all are done. */
	public Band getCurrentBand() {
		return current < bands.length ? bands[current] : null;
	}

	/** Shows the status on the current stage and the outer band, and moves on to the next stage. */
	public void postStatus(StatusMessage status) {
		Band band = getCurrentBand();
		if (band != null)
			band.getTask().setStatus(status);
		if (outer != null)
			outer.getTask().setStatus(status);
		// Advances even past the last stage. After that, getCurrentBand is null and posts reach
		// only the outer band.
		current++;
	}

}
