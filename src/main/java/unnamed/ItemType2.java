package unnamed;

/**
 * The kinds of items an import file lists.
 */
public enum ItemType2 {
	CATEGORY,
	ITEM
}
