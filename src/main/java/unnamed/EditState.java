package unnamed;

/**
 * Whether an entry's action can be used.
 */
public enum EditState {
	ENABLED
}
