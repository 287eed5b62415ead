package unnamed;

/** The order an octree's nodes are visited in. */
public enum TraversalOrder {
	/**
	 * Breadth-first visits nodes level by level; depth-first follows each branch down before the
	 * next.
	 */
	BREADTH_FIRST, DEPTH_FIRST
}
