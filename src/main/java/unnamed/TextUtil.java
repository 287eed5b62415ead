package unnamed;

/**
 * Small helpers on texts.
 */
public final class TextUtil {

	private TextUtil() {
	}

	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	/** The text cut to the given length, with "..." when it was longer. */
	public static String truncate(String text, int length) {
		// With length 4, "abcdef" gives "abcd..."; texts of that length or shorter come back as
		// they are, and a null text throws.
		return text.length() <= length ? text : text.substring(0, length) + "...";
	}
}
