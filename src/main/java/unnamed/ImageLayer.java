package unnamed;

/**
 * A layer of a scan's image: the levels of its image pyramid (preview, overview, tiles), and the view
 * states a panorama view shows them in (selecting or not, in colour or in gray).
 */
public enum ImageLayer {
	/**
	 * The first three are pyramid levels, the last four view states; the levels count as not
	 * selecting and in colour.
	 */
	PREVIEW(false, true), OVERVIEW(false, true), TILE(false, true),
	DEFAULT(false, true), SELECTING(true, true), GRAY(false, false), SELECTING_GRAY(true, false);

	private final boolean selecting;
	private final boolean color;

	ImageLayer(boolean selecting, boolean color) {
		this.selecting = selecting;
		this.color = color;
	}

	public boolean isSelecting() {
		return selecting;
	}

	public ColorScheme getColorScheme() {
		return color ? ColorScheme.COLOR : ColorScheme.GRAY;
	}

	public ImageLayer toggleSelection() {
		// The toggles always give one of the four view states, so TILE toggled twice gives
		// DEFAULT, not TILE.
		return viewState(!selecting, color);
	}

	public ImageLayer toggleColor() {
		return viewState(selecting, !color);
	}

	/** The pyramid level the view state shows: tiles at full resolution, else the preview. */
	public ImageLayer getVariant(boolean fullResolution) {
		// The result does not depend on which constant it is called on.
		return fullResolution ? TILE : PREVIEW;
	}

	private static ImageLayer viewState(boolean selecting, boolean color) {
		if (selecting)
			return color ? SELECTING : SELECTING_GRAY;
		return color ? DEFAULT : GRAY;
	}
}
