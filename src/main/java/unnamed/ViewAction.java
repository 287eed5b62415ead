package unnamed;

/**
 * What a context-menu entry does with an object in a view, with the label and icon of its sub-menu.
 */
public enum ViewAction {
	UNKNOWN,
	SHOW,
	HIDE,
	LOCATE,
	ISOLATE;

	public Messages getLabel() {
		return new Messages(name());
	}

	public String getIcon() {
		// Lower-cased with the ROOT locale so the icon name, for example "locate", does not vary
		// with the locale.
		return name().toLowerCase(java.util.Locale.ROOT);
	}
}
