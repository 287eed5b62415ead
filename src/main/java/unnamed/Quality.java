package unnamed;

/** Render quality, each with the scale level it renders at. */
public enum Quality {
	/**
	 * NONE and MEDIUM both render at the original level; only HIGH uses the Z level.
	 */
	NONE(ScaleLevel.ORIG), MEDIUM(ScaleLevel.ORIG), HIGH(ScaleLevel.Z);

	private final ScaleLevel level;

	Quality(ScaleLevel level) {
		this.level = level;
	}

	/**
	 * Identity comparison is enough because enum constants are single instances.
	 */
	public boolean is(Quality other) {
		return this == other;
	}

	/** The orientation images keep at this quality: the original one. */
	public ScaleLevel getOrientation() {
		return ScaleLevel.ORIG;
	}

	public ScaleLevel getLevel() {
		return level;
	}
}
