package unnamed;

import org.jogamp.vecmath.Point3d;

/** One point of a point cloud. */
public class PointRecord extends Point3d {

	/**
	 * Serializable through Point3d, with the version number fixed at 1.
	 */
	private static final long serialVersionUID = 1L;
}
