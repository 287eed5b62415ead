package unnamed;

/** The level of detail the views are drawn with. */
public enum DetailLevel {
	VERY_LOW, LOW, MEDIUM, HIGH;

	public boolean matches(DetailLevel level) {
		// Plain equality: a higher level does not match a lower one.
		return this == level;
	}
}
