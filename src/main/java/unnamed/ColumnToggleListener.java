package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows or hides a licence type's column of the feature matrix as its check box is toggled. */
public class ColumnToggleListener implements ActionListener {

	private final ExportFrame frame;
	private final int column;

	public ColumnToggleListener(ExportFrame frame, int column) {
		this.frame = frame;
		this.column = column;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Called the same way on every toggle; the check box state is not passed on.
		frame.setColumnWidths(column, 70, 100);
	}
}
