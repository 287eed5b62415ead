/*
 * Static helpers that treat null as empty or absent where they can. They also parse and format
 * numbers and angles, set bit flags, convert colours and enums, and merge arrays.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

/** Small null-safe helpers on texts, arrays, collections, numbers and files. */
public final class CollectionUtils {

	/**
	 * A runnable that does nothing, for places that need a callback.
	 */
	public static final Runnable DEFAULT_RUNNABLE = () -> {
	};

	private CollectionUtils() {
	}

	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Path path) {
		return path == null || path.toString().isEmpty();
	}

	public static boolean isEmptyTable(Collection<?> rows) {
		return isEmpty(rows);
	}

	/** Whether a table (rows of values) has no rows. */
	public static boolean isEmptyTable(Object[][] rows) {
		return rows == null || rows.length == 0;
	}

	public static boolean isBlank(CharSequence text) {
		// Text made only of spaces, tabs or line breaks counts as blank.
		return text == null || text.toString().trim().isEmpty();
	}

	public static boolean isNullOrEmpty(String text) {
		return isEmpty(text);
	}

	public static boolean isNull(Object value) {
		return value == null;
	}

	/** True when the file is not given or does not exist. */
	public static boolean isInvalid(File file) {
		return file == null || !file.exists();
	}

	public static boolean isEqual(Object first, Object second) {
		return Objects.equals(first, second);
	}

	public static boolean equalsText(String first, String second, boolean ignoreCase) {
		// Two nulls are equal, but one null never equals a string.
		if (first == null || second == null)
			return first == second;
		return ignoreCase ? first.equalsIgnoreCase(second) : first.equals(second);
	}

	public static String trim(String text) {
		return text == null ? null : text.trim();
	}

	/** Puts line breaks and tabs out of a text as spaces and trims it. */
	public static String clean(String text) {
		// Each run of tabs and line breaks becomes one space: "a\r\n\tb" gives "a b".
		return text == null ? null : text.replaceAll("[\\t\\r\\n]+", " ").trim();
	}

	public static String join(String separator, Collection<?> items) {
		// A null collection gives "", and null items are written as "null".
		return items == null ? "" : items.stream().map(String::valueOf).collect(Collectors.joining(separator));
	}

	/** The pattern with the arguments put in its {0}, {1}, ... places. */
	public static String format(String pattern, Object... args) {
		// A single quote in the pattern starts a quoted section, so placeholders after it stay
		// unreplaced; write '' for a literal quote.
		return MessageFormat.format(pattern, args);
	}

	public static String format(Double value) {
		// Trailing zeros go and no exponent is used: 2.50 gives "2.5" and 1.0E3 gives "1000".
		return value == null ? "" : BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}

	/** An angle given in the unit, written with the unit's sign (degrees for DEGREE and PIVOT). */
	public static String formatAngle(double value, AngleKind unit) {
		// Every unit other than RADIAN gets the degree sign.
		return format(Double.valueOf(value)) + (unit == AngleKind.RADIAN ? " rad" : "\u00b0");
	}

	public static double parseDouble(String text) {
		// Accepts a comma as decimal point: " 3,5 " gives 3.5. Null text throws
		// NullPointerException and other bad text throws NumberFormatException.
		return Double.parseDouble(text.trim().replace(',', '.'));
	}

	public static double round(double value, int decimals) {
		// Rounds on the decimal form, so round(2.345, 2) gives 2.35, and halves go away from zero.
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	public static double clamp(double value, double min, double max) {
		// If min exceeds max, the result is min.
		return Math.max(min, Math.min(max, value));
	}

	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	public static int applyFlag(int bits, int flag, boolean on) {
		// Example: applyFlag(0b0101, 0b0100, false) gives 0b0001.
		return on ? bits | flag : bits & ~flag;
	}

	public static String toHex(Color color) {
		// Lower-case hex with alpha dropped: pure red gives "#ff0000".
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	@SafeVarargs
	public static <T> List<T> listOf(T... items) {
		// A modifiable copy, unlike the fixed-size list of Arrays.asList.
		return new ArrayList<>(Arrays.asList(items));
	}

	public static <T> List<T> toList(T[] items) {
		return items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items));
	}

	public static <T> T first(Collection<T> items) {
		if (items == null)
			return null;
		Iterator<T> iterator = items.iterator();
		return iterator.hasNext() ? iterator.next() : null;
	}

	public static <T> Integer max(Collection<T> items, ToIntFunction<T> value, int defaultValue) {
		// Gives defaultValue for a null or empty collection.
		return items == null ? defaultValue : items.stream().mapToInt(value).max().orElse(defaultValue);
	}

	/** The items of both arrays, each once, in order. */
	@SuppressWarnings("unchecked")
	public static <T> T[] merge(T[] first, T[] second) {
		// Equal items are kept once, at their first place: [a,b] and [b,c] give [a,b,c]. Null
		// arrays throw NullPointerException.
		Set<T> all = new LinkedHashSet<>(Arrays.asList(first));
		all.addAll(Arrays.asList(second));
		// The result array takes the runtime component type of the first array.
		return all.toArray((T[]) Array.newInstance(first.getClass().getComponentType(), 0));
	}

	/** The value as the given type, or null when it is not one (or, if asked, its text). */
	public static <T> T cast(Object value, Class<T> type, boolean convertText) {
		// isInstance is false for null, so null gives null.
		if (type.isInstance(value))
			return type.cast(value);
		// Only a String target converts other values, through toString.
		if (convertText && value != null && type == String.class)
			return type.cast(value.toString());
		return null;
	}

	public static <E extends Enum<E>> E toEnum(Class<E> type, String name, E defaultValue) {
		if (name == null)
			return defaultValue;
		for (E constant : type.getEnumConstants()) {
			// Matches ignoring case and surrounding spaces, so " red " finds RED.
			if (constant.name().equalsIgnoreCase(name.trim()))
				return constant;
		}
		return defaultValue;
	}

	public static <E extends Enum<E>> E parseEnum(Class<E> type, String name, E defaultValue) {
		return toEnum(type, name, defaultValue);
	}
}
