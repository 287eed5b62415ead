package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/** A slider over decimal values from a minimum to a maximum in fixed steps; its int positions count the steps. */
public class DoubleSlider extends JSlider {
    private static final long serialVersionUID = 1L;
    private final double min;
    private final double step;

    public DoubleSlider(double min, double max, double step) {
        // Positions run from 0 to the step count: 0 to 1 by 0.25 gives positions 0 to 4.
        super(0, (int) Math.round((max - min) / step));
        this.min = min;
        this.step = step;
    }

    public void setDoubleValue(double value) {
        // Rounds to the nearest step; JSlider clamps a position outside its range.
        setValue((int) Math.round((value - min) / step));
    }

    public double getDoubleValue() {
        return toDouble(getValue());
    }

    private double toDouble(int position) {
        // Position 3 with min 0 and step 0.25 gives 0.75.
        return min + position * step;
    }

    /** Maps a slider position to its decimal value. */
    public Function<Integer, Double> textFunction() {
        return this::toDouble;
    }
}
