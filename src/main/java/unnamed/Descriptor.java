package unnamed;

/**
 * A step of a background job as its listeners see it: what kind of step, how far it got, and a size
 * (the value a step measured, e.g. a diameter). {@link #describe()} gives its status-bar text.
 */
public abstract class Descriptor {

	/** What a step does. */
	public enum Mode {
		DETECT, PROPAG, TEXTURING
	}

	/** How far a step got. */
	public enum Status {
		ONGOING, DONE_SUCCESS, DONE_FAIL
	}

	/**
	 * The fields stay null, and amount 0, until their setters run.
	 */
	protected Mode mode;

	protected Status status;

	protected double amount;

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public void setSize(double amount) {
		this.amount = amount;
	}

	public abstract String describe();

	/** 1 for a propagation step, 2 for a generic step, 3 for a detection step. */
	public abstract int getKind();
}
