package vfs;

/** Where a resource of the program is looked up. */
public enum ResourceRoot {
	/** The program's own package on the class path. */
	APP_PACKAGE
}
