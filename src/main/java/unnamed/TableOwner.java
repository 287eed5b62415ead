package unnamed;

/** The owner of the file list table: which column of the file list each view column shows. */
class TableOwner {

	/**
	 * values() returns a fresh array, so changes here leave FileColumn itself untouched.
	 */
	static FileColumn[] columns = FileColumn.values();
}
