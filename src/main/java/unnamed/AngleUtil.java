package unnamed;

/** Angle helpers of the track animation. */
class AngleUtil {
	/** The pivot a track turns about when none is given: its own origin. */
	static Displacement defaultPivot() {
		// Each call gives a new displacement, not a shared one.
		return new Displacement(0, 0, 0);
	}
}
