package unnamed;

/**
 * How a 3-D view projects the scene.
 */
public enum Projection {
	/**
	 * Parallel projection: sizes do not shrink with distance.
	 */
	ORTHOGRAPHIC,
	PERSPECTIVE
}
