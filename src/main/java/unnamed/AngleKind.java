package unnamed;

/** Units of angle. */
public enum AngleKind implements Conversion.Unit {
	/**
	 * Scale is radians per unit: one degree is π/180, about 0.01745 radians.
	 */
	RADIAN(1.0), DEGREE(Math.PI / 180),
	/** The unit angles are shown in to the user: degrees. */
	PIVOT(Math.PI / 180);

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

	/**
	 * The angle written in the text, in this unit, or null when the text holds no number. With
	 * withSign false a leading sign is dropped.
	 */
	public Conversion<AngleKind> parse(String text, boolean withSign) {
		// "1,5°" becomes "1.5": comma as decimal point and the degree sign are both accepted.
		String number = text.trim().replace(',', '.').replace("\u00b0", "");
		if (!withSign && (number.startsWith("-") || number.startsWith("+")))
			number = number.substring(1);
		try {
			return new Conversion<>(this, Double.valueOf(number));
		} catch (NumberFormatException e) {
			// Text without a number, such as an empty string, gives null instead of throwing.
			return null;
		}
	}
}
