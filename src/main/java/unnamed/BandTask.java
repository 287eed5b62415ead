package unnamed;

/** The work of one {@link Band}: how many steps it has and its last status; it may run a band of its own. */
public class BandTask {

	private final Band subBand;
	private int total;
	private StatusMessage status;

	BandTask(Band subBand) {
		// Band's constructor always passes null here.
		this.subBand = subBand;
	}

	/** The band this work runs as its own progress, or null when it has none. */
	public Band getBand() {
		return subBand;
	}

	public void setTotal(int total) {
		this.total = total;
	}


	public void setStatus(StatusMessage status) {
		this.status = status;
	}


}
