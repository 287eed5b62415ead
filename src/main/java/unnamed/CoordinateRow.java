/*
 * Builds one form row into a parent panel and keeps its x, y and z fields tied to the translation
 * column of a matrix. Each edit of those fields rewrites the matrix through readMatrix, while init
 * goes the other way and shows the matrix in the fields. linkTo couples two rows so that one row's
 * delta labels show the difference between them.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import geometry.Matrix4;

/** A row of a form: a label, a text field and x/y/z fields (with delta labels) bound to a matrix's translation. */
public class CoordinateRow {
	public final JTextField textField = new JTextField();
	public final JTextField xField = new JTextField(8);
	public final JTextField yField = new JTextField(8);
	public final JTextField zField = new JTextField(8);
	public final JLabel xLabel = new JLabel();
	public final JLabel yLabel = new JLabel();
	public final JLabel zLabel = new JLabel();
	public final Matrix4 matrix;
	private boolean required;

	CoordinateRow(JPanel parent, String label, String text, Matrix4 matrix, boolean withLabels) {
		// A missing matrix becomes a fresh one, so edits always have a target.
		this.matrix = matrix != null ? matrix : new Matrix4();
		textField.setText(text);
		parent.add(new JLabel(label));
		parent.add(textField);
		parent.add(xField);
		parent.add(yField);
		// When labels follow, the wrap constraint moves to the last label so fields and labels
		// share one line.
		parent.add(zField, withLabels ? "" : "wrap");
		if (withLabels) {
			parent.add(xLabel);
			parent.add(yLabel);
			parent.add(zLabel, "wrap");
		}
		DocumentListener toMatrix = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) { readMatrix(); }
			public void removeUpdate(DocumentEvent e) { readMatrix(); }
			public void changedUpdate(DocumentEvent e) { readMatrix(); }
		};
		xField.getDocument().addDocumentListener(toMatrix);
		yField.getDocument().addDocumentListener(toMatrix);
		zField.getDocument().addDocumentListener(toMatrix);
	}

	private void readMatrix() {
		// Empty or unparsable text writes 0, so an emptied field sets its translation component to
		// 0.
		matrix.m03 = parse(xField);
		matrix.m13 = parse(yField);
		matrix.m23 = parse(zField);
		// Only required rows mark empty fields pink; other rows keep their background.
		if (required) {
			for (JTextField f : new JTextField[] { xField, yField, zField })
				f.setBackground(f.getText().trim().isEmpty() ? Color.PINK : Color.WHITE);
		}
	}

	private static double parse(JTextField f) {
		try {
			return Double.parseDouble(f.getText().trim());
		} catch (NumberFormatException ex) {
			return 0.0;
		}
	}

	public void clear() {
		textField.setText("");
		xField.setText("");
		yField.setText("");
		zField.setText("");
	}

	/** Shows the matrix's translation in the fields. */
	public void init() {
		// All three are read first because each setText fires readMatrix, which would overwrite
		// m13 and m23 from the old y and z text before they are shown.
		double x = matrix.m03, y = matrix.m13, z = matrix.m23;
		xField.setText(String.valueOf(x));
		yField.setText(String.valueOf(y));
		zField.setText(String.valueOf(z));
	}

	public void setEditable(boolean editable) {
		textField.setEditable(editable);
		xField.setEditable(editable);
		yField.setEditable(editable);
		zField.setEditable(editable);
	}

	public void setRequired(boolean required) {
		this.required = required;
		// Repaints the field backgrounds at once for the new setting.
		readMatrix();
	}

	public void setActive(boolean active) {
		textField.setEnabled(active);
		xField.setEnabled(active);
		yField.setEnabled(active);
		zField.setEnabled(active);
	}

	/** Shows in the other row's delta labels how far its fields are from this row's fields. */
	public void linkTo(CoordinateRow other) {
		DocumentListener delta = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) { update(); }
			public void removeUpdate(DocumentEvent e) { update(); }
			public void changedUpdate(DocumentEvent e) { update(); }
			private void update() {
				// The delta is the other row minus this one: x 2 here and 5 in the other row shows
				// format(3) there.
				other.xLabel.setText(AmountFormatter.format(parse(other.xField) - parse(xField)));
				other.yLabel.setText(AmountFormatter.format(parse(other.yField) - parse(yField)));
				other.zLabel.setText(AmountFormatter.format(parse(other.zField) - parse(zField)));
			}
		};
		// Listens on both rows' fields so a change in either refreshes the deltas.
		for (JTextField f : new JTextField[] { xField, yField, zField, other.xField, other.yField, other.zField })
			f.getDocument().addDocumentListener(delta);
	}
}
