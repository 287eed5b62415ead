package unnamed;

/** Units of volume. */
public enum VolumeUnit implements Conversion.Unit {
	/**
	 * This is the base unit: a scale of 1.0 means a value is already in cubic metres.
	 */
	METRE3(1.0);

	private final double scale;

	VolumeUnit(double scale) {
		this.scale = scale;
	}

	@Override
	public MeasureUnit getMeasure() {
		return MeasureUnit.VOLUME;
	}

	/** Cubic metres in one of this unit. */
	@Override
	public double getScale() {
		return scale;
	}
}
