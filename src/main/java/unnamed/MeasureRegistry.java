package unnamed;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * Tells its observers the locale measures are to be written in (its number symbols, its units) when it
 * changes.
 */
@SuppressWarnings("deprecation")
public final class MeasureRegistry {

	private static final Observable changes = new Observable() {
		@Override
		public void notifyObservers(Object arg) {
			// Observable notifies only after setChanged, so each call marks the change first.
			// Without it, observers would never be told.
			setChanged();
			super.notifyObservers(arg);
		}
	};

	private MeasureRegistry() {
	}

	/** Tells the observers that measures are now written with the number symbols of the locale. */
	public static void register(Locale locale) {
		changes.notifyObservers(locale);
	}

	/** Tells the observers that measures are now written in the units of the locale's country. */
	public static void customize(Locale locale) {
		// This sends the same notice as register, so setLocale tells every observer the locale
		// twice.
		changes.notifyObservers(locale);
	}

	public static void setLocale(Locale locale) {
		register(locale);
		customize(locale);
	}

	public static void addObserver(Observer observer) {
		changes.addObserver(observer);
	}

	/** Adds an observer of the units of one measure (named by its key); it is told of every change. */
	public static void addObserver(Observer observer, String measureKey) {
		changes.addObserver(observer);
	}

	/**
	 * The value written in the text, read with the number symbols of the default locale, in the measure's
	 * unit as shown (metres for lengths, degrees for angles); null when the text holds no number.
	 */
	public static Conversion<?> parse(String text, MeasureUnit measure) {
		try {
			// This reads with the default locale, not the registered one. NumberFormat stops at
			// the first character it cannot read, so "12 m" gives 12. The text must not be null.
			Number value = java.text.NumberFormat.getNumberInstance().parse(text.trim());
			// Every kind but ANGLE is tagged as metres.
			Object unit = measure == MeasureUnit.ANGLE ? AngleKind.DEGREE : LengthUnit.METRE;
			return new Conversion<>(unit, value);
		} catch (java.text.ParseException e) {
			return null;
		}
	}
}
