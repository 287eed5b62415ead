package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

/** A value in a unit (length, area, volume, angle, time), convertible to other units of its kind. */
public class Conversion<U> extends Number {
    private static final long serialVersionUID = 1L;

    /** Implemented by the unit types: the kind of measure and the factor to the kind's base unit (getScale). */
    public interface Unit {
        MeasureUnit getMeasure();

        double getScale();
    }

    private final U unit;
    private final double value;

    public Conversion(U unit, Number value) {
        this.unit = unit;
        this.value = value.doubleValue();
    }

    private static double factor(Object unit) {
        // A unit that does not implement Unit counts as scale 1.
        return unit instanceof Unit ? ((Unit) unit).getScale() : 1.0;
    }

    /** This value expressed in another unit of the same kind. */
    public <V> Conversion<V> convertTo(V target) {
        // Converts through the base unit: value times source scale over target scale. E.g. 2.5 in
        // a unit of scale 1000 becomes 2500 in a unit of scale 1.
        return new Conversion<>(target, value * factor(unit) / factor(target));
    }

    /** The kind of measure of this value's unit. */
    public MeasureUnit getUnit() {
        return unit instanceof Unit ? ((Unit) unit).getMeasure() : null;
    }

    public boolean isOf(MeasureUnit measure) {
        // Compared by identity; a unit that is not a Unit matches only a null measure.
        return getUnit() == measure;
    }

    public String format(int decimals) {
        return format(decimals, Locale.getDefault());
    }

    public String format(int decimals, Locale locale) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        // The unit is printed by its toString.
        return format.format(value) + " " + unit;
    }

    @Override
    public int intValue() {
        // Truncates toward zero.
        return (int) value;
    }

    @Override
    public long longValue() {
        return (long) value;
    }

    @Override
    public float floatValue() {
        return (float) value;
    }

    @Override
    public double doubleValue() {
        return value;
    }
}
