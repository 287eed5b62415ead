package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Re-checks a scan import dialog's fields when the image path changes.
 */
class DocumentWatcher implements DocumentListener {

	private final ScanImportDialog host;

	DocumentWatcher(ScanImportDialog host) {
		this.host = host;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// Every kind of change re-checks, so removing text also updates whether start is enabled.
		host.updateStartEnabled();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		host.updateStartEnabled();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		host.updateStartEnabled();
	}
}
