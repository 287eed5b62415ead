package unnamed;

/**
 * How something is displayed: the viewer's modes (with the position of their choice in the settings,
 * 0 when they have none there) and the message cards' hover and list modes.
 */
public enum DisplayMode {
	/**
	 * Indices 1, 3 and 4 are positions in the settings and need not be contiguous.
	 */
	DEFAULT(1),
	DISPLAY_ATTACHED_SITE_LOCAL_AREAS(3),
	DISPLAY_NEAREST_SITE_LOCAL_AREAS(4),
	/**
	 * Index 0 marks the modes that have no choice in the settings.
	 */
	ESON(0),
	HOVER(0),
	LIST(0);

	private final int index;

	DisplayMode(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
