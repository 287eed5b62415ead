package unnamed;

/** Checks a shape's size against measured edge lengths. */
public final class Validator {
	private Validator() {
	}

	/** Whether width and height match the two edge lengths (either way round) within the tolerance. */
	public static boolean fits(double width, double height, double firstEdge, double secondEdge, double tolerance,
			Reporter reporter) {
		// Example: a 2 × 3 shape fits edges 3.01 and 2 within a tolerance of 0.02, by the turned
		// case. The bounds are inclusive.
		boolean straight = Math.abs(width - firstEdge) <= tolerance && Math.abs(height - secondEdge) <= tolerance;
		boolean turned = Math.abs(width - secondEdge) <= tolerance && Math.abs(height - firstEdge) <= tolerance;
		return straight || turned;
	}
}
