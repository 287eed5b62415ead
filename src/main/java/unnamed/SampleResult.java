package unnamed;

import geometry.Vector33;

/** The result of a pick in the 3-D view: the picked target and its point. */
public class SampleResult {

	private final PointTarget target;

	public SampleResult(PointTarget target) {
		this.target = target;
	}

	public Vector33 getPoint() {
		// Reads the point from the target on each call; nothing is cached here.
		return target.getPoint();
	}
}
