package unnamed;

/** The step setting of the view. */
public final class StepOptions {

	/**
	 * Mutable value shared by the whole program; it is zero until first written.
	 */
	public static int value;

	private StepOptions() {
	}
}
