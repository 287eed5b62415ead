package unnamed;

/** How a section plane cuts a group: ISOLATE shows only the part of the group the plane keeps. */
public enum SectionMode {
	/**
	 * The only mode; clear sets a plane's mode to null rather than to a value here.
	 */
	ISOLATE
}
