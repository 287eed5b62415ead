package unnamed;

/** The columns of the import table of {@link Defaults3}. */
public enum ImportColumns {
	idColumn, chargeColumn, projectNameColumn, projectIdColumn, originUserColumn, importedIdColumn, filteredColumn,
	ignoredColumn, selectionColumn, stateColumn, fileNameColumn, nameColumn, originColumn, dateColumn;

	public int getIndex() {
		// The column index is the declaration order, so reordering the constants moves the table
		// columns.
		return ordinal();
	}
}
