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
		changes.notifyObservers(locale);
	}

	public static void setLocale(Locale locale) {
		register(locale);
		customize(locale);
	}

	public static void addObserver(Observer observer) {
		changes.addObserver(observer);
	}
}
