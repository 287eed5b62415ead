package unnamed;

import geometry.Vector33;

/**
 * The octree of an index: a root cube over the indexed bounds, divided down to the configured depth.
 */
public class Octree {

	private final SourceFile root;

	public Octree(BoundsGroup bounds, ScanConfig config) {
		Vector33 center = bounds.getCenter();
		// The root cube at depth 0 reaches half the bounds' size each way from the centre.
		root = new SourceFile("r", new long[1], center.x, center.y, center.z, bounds.getSize() / 2, 0,
				config.outputDir.toFile());
	}

	public SourceFile getRoot() {
		return root;
	}
}
