package unnamed;

/** The kind of quantity a value measures; its key names it in settings and registries. */
public enum MeasureUnit {
	LENGTH, SURFACE, VOLUME, ANGLE, TIME;

	public String getKey() {
		// The key is the constant's name, so renaming a constant changes its settings key.
		return name();
	}
}
