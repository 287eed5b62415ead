package unnamed;

/** Units of angle. */
public enum AngleKind implements Conversion.Unit {
	RADIAN(1.0), DEGREE(Math.PI / 180);

	private final double scale;

	AngleKind(double scale) {
		this.scale = scale;
	}

	@Override
	public MeasureUnit getMeasure() {
		return MeasureUnit.ANGLE;
	}

	/** Radians in one of this unit. */
	@Override
	public double getScale() {
		return scale;
	}
}
