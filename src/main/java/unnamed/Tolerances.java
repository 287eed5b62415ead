package unnamed;

/**
 * The tolerances of the fitting and modelling code, and the settings object a segmentation panel edits.
 * current() and alternate() are guards left by the renaming tool: they return the values under which their
 * callers take their normal path.
 */
public class Tolerances {
	/** Shortest length a modelled extent may have (metres). */
	public static final double MIN_LENGTH = 1.0E-3;
	/** Largest distance of a point from a fitted plane (metres). */
	public static final double planeFit = 0.01;
	/** Values below this count as zero. */
	public static final double epsilon = 1.0E-9;
	/**
	 * Constant false. rangeMin and rangeMax below set a range of 0 to 1.
	 */
	public static final boolean rangeEnabled = false;
	public static final double rangeMin = 0.0;
	public static final double rangeMax = 1.0;
	/** Largest distance of a point from a fitted axis (metres). */
	public static final double axisThreshold = 0.05;
	/** Usual distance between neighbouring scan points (metres). */
	public static final double pointSpacing = 0.005;
	/** Largest distance of a point from a fitted surface for it to count as on it (metres). */
	public static final double surfaceTolerance = 0.01;
	public static final int scanMode = 0;
	/**
	 * Integer.MAX_VALUE, so no count that fits in an int is ever cut off.
	 */
	public static final int scanLimit = Integer.MAX_VALUE;

	private final Controller controller;

	public Tolerances(Controller controller) {
		this.controller = controller;
	}

	/**
	 * Always 1, which differs from the 0 that alternate returns.
	 */
	public static int current() {
		return 1;
	}

	public static int alternate() {
		// Always 0, which differs from the 1 that current returns.
		return 0;
	}
}
