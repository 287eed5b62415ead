package unnamed;

import java.util.Locale;

/**
 * Translates the program's text keys for the current locale. The program ships no message bundle, so
 * a key's text is the key itself (as {@link Messages#get}).
 */
public final class Localizer {

	private static Locale locale = Locale.getDefault();

	private Localizer() {
	}

	public static void init() {
		// Rereads the JVM default, undoing any setLocale.
		locale = Locale.getDefault();
	}

	public static void setLocale(Locale newLocale) {
		locale = newLocale;
	}

	public static Locale getLocale() {
		return locale;
	}

	public static String translate(String key) {
		// The locale is not consulted, so setLocale leaves the text unchanged.
		return Messages.get(key);
	}

	public static String get(String key) {
		return translate(key);
	}

	public static String localize(String key) {
		return translate(key);
	}
}
