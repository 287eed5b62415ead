package unnamed;

import javax.swing.SwingWorker;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.LicenseValidator;

import org.apache.commons.io.FileUtils;

/**
 * Deactivates the licence online (License4J) off the event thread; once the server confirms it, the licence
 * and its backup file are dropped. Then refreshes the licence window.
 */
public class DeactivateTask extends SwingWorker<Void, Void> {

	private final LicenseDialog dialog;

	public DeactivateTask(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Void doInBackground() {
		LicenseManager2 manager = dialog.licenseManager.getLicenseManager();
		License license = manager.getLicense();
		// Without a licence nothing is sent to the server, and done() still refreshes the window.
		if (license != null) {
			License result = LicenseValidator.autoDeactivate(license);
			// Only a confirmed deactivation clears the licence, its type and the backup file. A
			// null result or any other status keeps all three.
			if (result != null && result.getActivationStatus() == ActivationStatus.DEACTIVATION_COMPLETED) {
				manager.setLicense(null);
				manager.setLicenseType(EntryType.UNDEFINED);
				// The licence is dropped in memory first, then its backup file is deleted, so it
				// cannot be restored from disk.
				FileUtils.deleteQuietly(manager.getBackupFile());
			}
		}
		return null;
	}

	@Override
	protected void done() {
		// done() runs on the event thread after doInBackground, also when that threw. A single
		// space keeps the label's height.
		dialog.messageLabel.setText(" ");
		dialog.updateView();
		dialog.runButton.setEnabled(true);
	}
}
