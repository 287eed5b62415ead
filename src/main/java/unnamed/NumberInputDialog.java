/*
 * Lays out one label and spinner per number in a two-column grid, shows it in an OK/Cancel dialog
 * above the owner, and on OK reads every spinner back into a new array.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Asks the user for whole numbers, each in its range.
 */
public class NumberInputDialog {

	private final String title;
	private final String text;
	private final Component owner;

	public NumberInputDialog(String title, boolean modal, String text, Component owner) {
		this.title = title;
		this.text = text;
		this.owner = owner;
	}

	/** The numbers entered (one per label), or null when the user cancels. */
	public Integer[] showDialog(String[] labels, Integer[] values, Integer[] mins, Integer[] maxs) {
		JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
		JSpinner[] spinners = new JSpinner[labels.length];
		for (int i = 0; i < labels.length; i++) {
			// A null value starts at the minimum, any other is clamped into range, e.g. 12 with
			// range 0 to 10 starts at 10.
			int value = values[i] == null ? mins[i] : Math.max(mins[i], Math.min(maxs[i], values[i]));
			spinners[i] = new JSpinner(new SpinnerNumberModel(value, mins[i].intValue(), maxs[i].intValue(), 1));
			panel.add(new JLabel(labels[i]));
			panel.add(spinners[i]);
		}
		Object[] message = text == null || text.isEmpty() ? new Object[] { panel } : new Object[] { text, panel };
		// Anything but OK, closing the window included, counts as cancel.
		if (JOptionPane.showConfirmDialog(owner, message, title, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return null;
		Integer[] result = new Integer[labels.length];
		for (int i = 0; i < labels.length; i++)
			result[i] = (Integer) spinners[i].getValue();
		return result;
	}
}
