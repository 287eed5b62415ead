/*
 * A panel holding a title, a JSlider and a label that shows the current value. With a names array,
 * the slider's positions are indexes into it, shown as tick labels, and the label shows the
 * matching name. Value listeners are told only once a drag ends.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/** A titled slider that shows its value and reports changes to action listeners. */
public class ColorSlider extends JPanel {
    private static final long serialVersionUID = 1L;
    private final JSlider slider;
    private final JLabel valueLabel = new JLabel();
    /**
     * When non-null, each slider value is an index into this array.
     */
    private final String[] names;

    public ColorSlider(String title, int min, int max, int value) {
        this(title, null, min, max, value);
    }

    public ColorSlider(String title, String[] names, int index) {
        // The range is 0 to names.length - 1, so an empty array gives max below min, which JSlider
        // rejects.
        this(title, names, 0, names.length - 1, index);
    }

    private ColorSlider(String title, String[] names, int min, int max, int value) {
        super(new BorderLayout());
        this.names = names;
        this.slider = new JSlider(min, max, value);
        if (names != null) {
            Hashtable<Integer, JLabel> labels = new Hashtable<>();
            for (int i = 0; i < names.length; i++) {
                labels.put(i, new JLabel(names[i]));
            }
            slider.setLabelTable(labels);
            slider.setPaintLabels(true);
            slider.setSnapToTicks(true);
        }
        add(new JLabel(title), BorderLayout.NORTH);
        add(slider, BorderLayout.CENTER);
        add(valueLabel, BorderLayout.EAST);
        // This listener runs on every change, so the label follows a drag as it moves.
        slider.addChangeListener(e -> showValue());
        showValue();
    }

    private void showValue() {
        int value = slider.getValue();
        // With names {"low","high"}, value 1 shows "high".
        valueLabel.setText(names != null ? names[value] : Integer.toString(value));
    }

    public int currentValue() {
        return slider.getValue();
    }

    public void setCurrentValue(int value) {
        slider.setValue(value);
    }

    public void setUpperBound(int max) {
        slider.setMaximum(max);
    }

    public void addValueListener(ActionListener listener) {
        slider.addChangeListener(e -> {
            // Skips the steps of a drag, so each listener gets one event when the thumb is
            // released, and one for each setValue.
            if (!slider.getValueIsAdjusting()) {
                listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling the panel does not reach its children, so the slider is switched as well.
        super.setEnabled(enabled);
        slider.setEnabled(enabled);
    }
}
