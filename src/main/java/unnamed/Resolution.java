package unnamed;

/** The resolution class of a tiled image. */
public enum Resolution {
	/**
	 * Only the names tell these apart; no value is attached to them.
	 */
	UHD, SCAN, SCANUHD
}
