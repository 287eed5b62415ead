package unnamed;

/**
 * Whether a menu item shows its icon.
 */
public enum IconMode {
	NONE,
	ICON
}
