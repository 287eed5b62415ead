package unnamed;

/** How an octree's header file lays out its nodes: FLAT lists them one per line. */
public enum OctreeFormat {
	/**
	 * Written by name into the header's format line.
	 */
	FLAT
}
