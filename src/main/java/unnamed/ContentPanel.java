package unnamed;

import javax.swing.JPanel;

/**
 * The content panel of a scan import dialog.
 */
class ContentPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The dialog this panel belongs to, fixed at construction.
	 */
	final ScanImportDialog host;

	ContentPanel(ScanImportDialog host) {
		this.host = host;
	}
}
