package unnamed;

/** Time units of amounts; amounts are kept in milliseconds. */
public enum TimeUnit2 implements Conversion.Unit {
	/**
	 * Each constant holds its length in milliseconds; DAY is 24 hours.
	 */
	MILLISECONDS(1L), SECONDS(1000L), MINUTES(60000L), HOURS(3600000L), DAY(86400000L);

	private final long millis;

	TimeUnit2(long millis) {
		this.millis = millis;
	}

	/** The given amount of the unit, in milliseconds. */
	public static double convert(double amount, TimeUnit2 unit) {
		// For example, 2.5 MINUTES gives 2.5 × 60000 = 150000 ms.
		return amount * unit.millis;
	}

	@Override
	public MeasureUnit getMeasure() {
		return MeasureUnit.TIME;
	}

	/** Milliseconds in one of this unit. */
	@Override
	public double getScale() {
		return millis;
	}
}
