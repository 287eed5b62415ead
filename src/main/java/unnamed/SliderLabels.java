package unnamed;

import java.util.Hashtable;
import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.JSlider;

/** Puts value labels under a slider. */
public final class SliderLabels {
    private static final int LABEL_COUNT = 5;

    private SliderLabels() {
    }

    /** Labels the slider at evenly spaced values with the text the function gives for each value. */
    public static void addLabels(JSlider slider, Function<Integer, ?> text) {
        Hashtable<Integer, JLabel> labels = new Hashtable<>();
        int min = slider.getMinimum();
        int max = slider.getMaximum();
        for (int i = 0; i < LABEL_COUNT; i++) {
            // Values are evenly spread and rounded: min 0 and max 100 give 0, 25, 50, 75, 100. In
            // a narrow range values repeat, and a later label replaces an earlier one.
            int value = min + (int) Math.round((max - min) * (double) i / (LABEL_COUNT - 1));
            labels.put(value, new JLabel(String.valueOf(text.apply(value))));
        }
        slider.setLabelTable(labels);
        // Without this the label table is set but not shown.
        slider.setPaintLabels(true);
    }

    /** Labels the slider with its plain values. */
    public static void addDefaultLabels(JSlider slider) {
        addLabels(slider, value -> value);
    }
}
