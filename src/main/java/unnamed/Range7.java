package unnamed;

/** Seven ascending range marks (far below, below, just below, zero, just above, above, far above). */
public class Range7 {
	/**
	 * The marks should ascend from farBelow to farAbove; nothing here checks that.
	 */
	public final float farBelow;

	public final float below;

	public final float justBelow;

	public final float zero;

	public final float justAbove;

	public final float above;

	public final float farAbove;

	/**
	 * Takes the marks in ascending order, the same order as the fields.
	 */
	public Range7(float farBelow, float below, float justBelow, float zero, float justAbove, float above, float farAbove) {
		this.farBelow = farBelow;
		this.below = below;
		this.justBelow = justBelow;
		this.zero = zero;
		this.justAbove = justAbove;
		this.above = above;
		this.farAbove = farAbove;
	}
}
