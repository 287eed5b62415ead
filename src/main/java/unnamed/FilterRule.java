/*
 * Tests a value against one rule: the subject is read from the value by its key, then compared
 * with the operand as numbers or as text, as the operator says.
 */
package unnamed;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * One test of a filter: the value under a key (the whole value when the key is null; a map entry or a
 * bean property otherwise) compared with an operand, read as a number or as text.
 */
public class FilterRule {

	private final String key;
	private final Operator operator;
	private final Object operand;
	private final ValueType type;

	public FilterRule(String key, Operator operator, Object operand, ValueType type) {
		this.key = key;
		this.operator = operator;
		this.operand = operand;
		this.type = type;
	}

	public static ValueType parseDecoder(String name) {
		return ValueType.valueOf(name.trim());
	}

	public static Operator parseRule(String name) {
		return Operator.valueOf(name.trim());
	}

	public boolean matches(Object value) {
		Object subject = key == null ? value : read(value, key);
		// A null subject or operand never matches.
		if (subject == null || operand == null)
			return false;
		// Only the two ordering operators compare numbers: subject 10 and operand "9" with
		// O_HIGHER_OR_EQUAL give 10.0 >= 9.0, true; with V_DECIMAL and any other operator the text
		// comparison decides.
		if (type == ValueType.V_DECIMAL) {
			double a = toDouble(subject);
			double b = toDouble(operand);
			switch (operator) {
			case O_LESS_OR_EQUAL:
				return a <= b;
			case O_HIGHER_OR_EQUAL:
				return a >= b;
			default:
				return compareText(String.valueOf(subject), String.valueOf(operand));
			}
		}
		return compareText(String.valueOf(subject), String.valueOf(operand));
	}

	private boolean compareText(String text, String part) {
		switch (operator) {
		case O_CONTAINS_CASE_SENSITIVE:
			return text.contains(part);
		case O_STARTS_WITH:
			return text.startsWith(part);
		case O_LESS_OR_EQUAL:
			return text.compareTo(part) <= 0;
		// Every operator not named above, O_HIGHER_OR_EQUAL included, compares in lexical order,
		// so "10" against "9" gives false.
		default:
			return text.compareTo(part) >= 0;
		}
	}

	private static double toDouble(Object o) {
		// Text is trimmed before parsing; text that is not a number makes parseDouble throw.
		return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(o.toString().trim());
	}

	private static Object read(Object value, String key) {
		if (value instanceof Map)
			return ((Map<?, ?>) value).get(key);
		try {
			// Looks for a readable bean property of the key's name, e.g. key "size" calls
			// getSize(); a key with no such property, or a failing introspection or call, which is
			// logged, gives null.
			for (PropertyDescriptor p : Introspector.getBeanInfo(value.getClass()).getPropertyDescriptors())
				if (p.getName().equals(key) && p.getReadMethod() != null)
					return p.getReadMethod().invoke(value);
		} catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
			Log.logger.warn(Log.stackTrace(e));
		}
		return null;
	}
}
