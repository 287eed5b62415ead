package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

/** Numbers as text in a locale. */
final class NumberFormatter {

	private NumberFormatter() {
	}

	/** The number with at most {@code maxDecimals} and at least {@code minDecimals} decimals. */
	static String format(Number number, int maxDecimals, int minDecimals, Locale locale) {
		NumberFormat format = NumberFormat.getNumberInstance(locale);
		// No grouping, so 12345.5 never comes out as 12,345.5; the decimal mark still follows the
		// locale.
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(maxDecimals);
		// Set after the maximum, so a minimum above it raises the maximum too.
		format.setMinimumFractionDigits(minDecimals);
		return format.format(number);
	}
}
