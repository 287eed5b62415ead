package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * Re-checks a scan import dialog's fields when one of them loses the focus; the focus may always move.
 */
class InputChecker extends InputVerifier {

	private final ScanImportDialog host;

	InputChecker(ScanImportDialog host) {
		this.host = host;
	}

	@Override
	public boolean verify(JComponent input) {
		host.updateStartEnabled();
		// This is always true so the focus can leave a field holding bad input; only the start
		// button reflects it.
		return true;
	}
}
