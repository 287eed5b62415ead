/*
 * A click on the label opens the controller's file with the desktop program.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the report's file when its label is clicked.
 */
class FileLabelMouseListener extends MouseAdapter {

	private final ReportFrame report;
	private final ImportExportController controller;

	FileLabelMouseListener(ReportFrame report, ImportExportController controller) {
		this.report = report;
		this.controller = controller;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// If it cannot be opened, the file's path, or "null", is shown as the report's message
		// instead.
		if (!FileOpener.open(controller.getFile()))
			report.setMessage(String.valueOf(controller.getFile()));
	}
}
