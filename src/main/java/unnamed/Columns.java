package unnamed;

/** The columns of the item editor's table, in their order. */
enum Columns {
	activeColumn, idColumn, nameColumn, XColumn, YColumn, ZColumn, commentColumn, editModeColumn;

	/** The column's index in the table model. */
	int b() {
		// Declaration order is the model order, so reordering the constants moves the columns.
		return ordinal();
	}

	/** A guard: null is the value under which its callers take their normal path. */
	static String tag() {
		return null;
	}
}
