package unnamed;

import javax.swing.SwingWorker;

/** Activates the licence online (License4J) off the event thread, then refreshes the licence window. */
public class ActivateTask extends SwingWorker<Void, Void> {

	private final LicenseDialog dialog;

	public ActivateTask(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Void doInBackground() {
		// This blocking online call runs on the worker thread, keeping the window responsive.
		dialog.licenseManager.getLicenseManager().autoActivateLicense();
		return null;
	}

	@Override
	protected void done() {
		dialog.messageLabel.setText(" ");
		dialog.updateView();
		// done() runs on the event thread even when activation threw, so the button always comes
		// back.
		dialog.runButton.setEnabled(true);
	}
}
