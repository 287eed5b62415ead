package unnamed;

/** Units of area. */
public enum AreaUnit implements Conversion.Unit {
	/**
	 * Square metres are the base unit, so their scale is 1.
	 */
	METRE2(1.0);

	private final double scale;

	AreaUnit(double scale) {
		this.scale = scale;
	}

	@Override
	public MeasureUnit getMeasure() {
		return MeasureUnit.SURFACE;
	}

	/** Square metres in one of this unit. */
	@Override
	public double getScale() {
		return scale;
	}
}
