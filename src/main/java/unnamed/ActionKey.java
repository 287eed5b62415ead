package unnamed;

/** The actions of an element's property sheet. */
public enum ActionKey {
	/**
	 * Declaration order fixes ordinal(); reordering the constants changes it.
	 */
	SHOWNAME, LOCALIZE, REMOVE
}
