package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Dates and elapsed times as text. */
public final class DateFormats {

	private DateFormats() {
	}

	/** Now, in the given SimpleDateFormat pattern. */
	public static String format(String pattern) {
		return format(new Date(), pattern);
	}

	public static String format(Date date, String pattern) {
		// A new formatter is made per call because SimpleDateFormat instances must not be shared
		// between threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	/** The program's date format (the locale's short date and time). */
	public static DateFormat getDateFormat() {
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
	}

	public static String currentDate() {
		return getDateFormat().format(new Date());
	}

	/** The time since {@code start} (milliseconds since the epoch) as h:mm:ss.SSS. */
	public static String elapsed(long start) {
		// The time is clamped at 0, so a start in the future shows 0:00:00.000. 3,723,456 ms gives
		// 1:02:03.456.
		long millis = Math.max(0, System.currentTimeMillis() - start);
		return String.format("%d:%02d:%02d.%03d", millis / 3_600_000, millis / 60_000 % 60, millis / 1000 % 60, millis % 1000);
	}

	/** The time since {@code start} (milliseconds since the epoch) as m:ss. */
	public static String shortElapsed(long start) {
		long seconds = Math.max(0, System.currentTimeMillis() - start) / 1000;
		// Minutes do not wrap at an hour, so 3,725 s gives 62:05.
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}
}
