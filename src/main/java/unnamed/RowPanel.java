/*
 * Builds one form row of a label, two check boxes and three integer spinners, adds them to the
 * parent in that order and keeps them in fields so the owner can read and set their values later.
 */
package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** A row of a form for a Value: its label, enabled and visible boxes, and minimum, maximum and tick spacing. */
public class RowPanel {
	final JLabel label;
	final JCheckBox enabledBox = new JCheckBox();
	final JCheckBox visibleBox = new JCheckBox();
	final JSpinner minimum = new JSpinner(new SpinnerNumberModel(0, Integer.MIN_VALUE, Integer.MAX_VALUE, 1));
	final JSpinner maximum = new JSpinner(new SpinnerNumberModel(100, Integer.MIN_VALUE, Integer.MAX_VALUE, 1));
	/**
	 * Tick spacing starts at 10 and cannot go below 0, while minimum and maximum start at 0 and
	 * 100 over the full int range.
	 */
	final JSpinner tickSpacing = new JSpinner(new SpinnerNumberModel(10, 0, Integer.MAX_VALUE, 1));

	RowPanel(JPanel parent, String text, int index, String minTip, String maxTip, String tickTip, boolean editable, boolean enabled) {
		label = new JLabel(text);
		minimum.setToolTipText(minTip);
		maximum.setToolTipText(maxTip);
		tickSpacing.setToolTipText(tickTip);
		for (java.awt.Component c : new java.awt.Component[] { enabledBox, visibleBox, minimum, maximum, tickSpacing })
			c.setEnabled(enabled);
		// Passing false only blocks typing in the text field; an enabled spinner's arrows still
		// change the value.
		for (JSpinner s : new JSpinner[] { minimum, maximum, tickSpacing })
			((JSpinner.DefaultEditor) s.getEditor()).getTextField().setEditable(editable);
		parent.add(label);
		parent.add(enabledBox);
		parent.add(visibleBox);
		parent.add(minimum);
		parent.add(maximum);
		parent.add(tickSpacing, "wrap");
	}
}
