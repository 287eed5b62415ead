package unnamed;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Builds the editors of settings objects. */
public final class ComponentFactory {

	private ComponentFactory() {
	}

	/** The segmentation panel of the tolerances: each distance the fitting and modelling code segments with, and its value. */
	public static JComponent create(Tolerances tolerances) {
		// Each row pairs a message key for the label with the value shown. The values come from
		// the class's static fields, not from the tolerances passed in.
		Object[][] rows = { { "Plane fit (m)", Tolerances.planeFit }, { "Axis threshold (m)", Tolerances.axisThreshold },
				{ "Point spacing (m)", Tolerances.pointSpacing }, { "Surface tolerance (m)", Tolerances.surfaceTolerance },
				{ "Shortest length (m)", Tolerances.MIN_LENGTH } };
		// Zero rows lets GridLayout add rows as needed. The two columns hold the label and the
		// value.
		JPanel panel = new JPanel(new GridLayout(0, 2, 8, 4));
		for (Object[] row : rows) {
			panel.add(new JLabel(Messages.get((String) row[0])));
			panel.add(new JLabel(String.valueOf(row[1])));
		}
		return panel;
	}
}
