package unnamed;

/** The options that {@link ConfigTableModel} edits. */
class Options {
	boolean debug;
}
