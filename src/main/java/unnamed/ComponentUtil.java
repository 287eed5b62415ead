package unnamed;

/** The descriptions the property sheet gives its groups and fields. */
final class ComponentUtil {

	private ComponentUtil() {
	}

	/**
	 * Each call makes a new Description, so one caller's changes never reach another.
	 */
	static Description createRowGroupDescription() {
		return new Description();
	}

	static Description createColorGroupDescription() {
		return new Description();
	}

	static Description createFieldDescription() {
		return new Description();
	}
}
