package unnamed;

/** How an item found for import stands against the project: new, changed, gone or the same. */
public enum ItemState {
	NEW, OUTDATED, DELETED, UP_TO_DATE;

	public int getIndex() {
		// The index is the declaration order, from NEW 0 to UP_TO_DATE 3, so reordering the
		// constants changes the indexes.
		return ordinal();
	}
}
