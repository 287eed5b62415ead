package unnamed;

public enum LengthUnit implements Conversion.Unit {
	/**
	 * PIVOT has the same scale as METRE, so values in it stay in metres.
	 */
	METRE(1.0), DECIMETER(0.1), CENTIMETER(0.01),
	/** The unit lengths are shown in to the user: metres. */
	PIVOT(1.0);

	private final double scale;

	LengthUnit(double scale) {
		this.scale = scale;
	}

	@Override
	public MeasureUnit getMeasure() {
		return MeasureUnit.LENGTH;
	}

	/** Metres in one of this unit. */
	@Override
	public double getScale() {
		return scale;
	}

	/** The number in the text, or null when it holds none. */
	public static Double parse(String text) {
		try {
			// A decimal comma is accepted: " 2,5 " gives 2.5, but "1,000.5" gives null; null text
			// also gives null.
			return Double.valueOf(text.trim().replace(',', '.'));
		}
		catch (RuntimeException e) {
			return null;
		}
	}
}
