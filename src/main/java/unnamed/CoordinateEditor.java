package unnamed;

import java.awt.FlowLayout;
import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jogamp.vecmath.Tuple3d;

/** Edits a 3-D coordinate in three number fields (x, y, z), under an optional label. */
public class CoordinateEditor extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JFormattedTextField[] fields = new JFormattedTextField[3];

	/**
	 * @param label the label text
	 * @param showLabel show the label before the fields
	 * @param type the kind of value (POSITION3: three coordinates)
	 * @param state editable, read-only or hidden
	 * @param changeListener told after each edit, or null
	 */
	public CoordinateEditor(Messages label, boolean showLabel, OptionType type, EnabledState state,
			Runnable changeListener) {
		// Keeps 5-pixel gaps between the label and the fields, with no vertical gap.
		super(new FlowLayout(FlowLayout.LEFT, 5, 0));
		if (showLabel)
			add(new JLabel(label.toString()));
		NumberFormat format = NumberFormat.getNumberInstance();
		// At most three decimals are shown, and typed text is parsed with the same format.
		format.setMaximumFractionDigits(3);
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new JFormattedTextField(format);
			fields[i].setColumns(10);
			fields[i].setValue(0.0);
			// Editable only in the ENABLED state; read-only in any other.
			fields[i].setEditable(state == EnabledState.ENABLED);
			if (changeListener != null)
				fields[i].addPropertyChangeListener("value", e -> changeListener.run());
			add(fields[i]);
		}
		setVisible(state != EnabledState.HIDDEN);
	}

	public void setValue(Tuple3d value) {
		fields[0].setValue(value.x);
		fields[1].setValue(value.y);
		fields[2].setValue(value.z);
	}

	public Point3D getValue() {
		return new Point3D(number(0), number(1), number(2));
	}

	private double number(int index) {
		Object value = fields[index].getValue();
		// A field value that is not a Number reads as 0.
		return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
	}
}
