package unnamed;

/** The text setting of the view. */
public final class TextOptions {

	/**
	 * Starts empty rather than null; one value for the whole program.
	 */
	public static String value = "";

	private TextOptions() {
	}
}
