package unnamed;

/** Kinds of measures, each shown in a length unit. */
public enum MeasureType {
	PIPE_DIAM;

	/**
	 * The unit is metres until setUnit is called.
	 */
	private LengthUnit unit = LengthUnit.METRE;
	private boolean fixed;

	/** Sets the unit the measure is shown in; a fixed unit is not changed by the user's unit choice. */
	public void setUnit(LengthUnit unit, boolean fixed) {
		this.unit = unit;
		this.fixed = fixed;
	}
}
