/*
 * Integer types count as whole by type alone, BigDecimal by its scale once trailing zeros go,
 * everything else by its double value.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;

/** Tests on numbers. */
final class NumberUtil {

	private NumberUtil() {
	}

	/** Whether the number has no fractional part. */
	static boolean isWhole(Number number) {
		if (number instanceof Integer || number instanceof Long || number instanceof Short || number instanceof Byte
				|| number instanceof BigInteger)
			return true;
		if (number instanceof BigDecimal)
			return ((BigDecimal) number).stripTrailingZeros().scale() <= 0;
		// Infinity is excluded and NaN fails the equality, e.g. 2.0 passes but 2.5 does not.
		double value = number.doubleValue();
		return !Double.isInfinite(value) && value == Math.rint(value);
	}
}
