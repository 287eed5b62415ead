package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Typing in the filter field of an {@link ImportDialog} filters its table again. */
class FilterDocumentListener implements DocumentListener {

	private final ImportDialog dialog;

	FilterDocumentListener(ImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		dialog.refreshTable();
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		dialog.refreshTable();
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		// Attribute changes filter the table again too, the same as inserts and removals.
		dialog.refreshTable();
	}
}
