package unnamed;

import java.awt.Window;

import javax.swing.JFrame;

/** Opens the licence windows. */
public final class DialogHelper {

	/**
	 * Holds only static helpers, so no instance is ever made.
	 */
	private DialogHelper() {
	}

	/** Opens the licence window, where the user activates the licence. */
	public static void showActivation(Window owner, Settings settings) {
		new LicenseDialog(owner, settings).setVisible(true);
	}

	/** Opens the licence window over the frame. */
	public static void showLicenseDialog(JFrame frame, Settings settings) {
		new LicenseDialog(frame, settings).showAt(frame);
	}

	/** Asks which licence type the licence in force is to be activated as, and sets it as the registry's mode. */
	public static void chooseEntryType(Window owner) {
		ComponentRegistry registry = Settings.getInstance().getLicenseRegistry();
		// Without a licence registry there is nothing to set, so no window opens.
		if (registry == null) {
			return;
		}
		ModeSelectionDialog dialog = new ModeSelectionDialog(owner, registry.getEntryType());
		dialog.setVisible(true);
		// Only result 0 sets the mode; any other result leaves the registry's mode as it was.
		if (dialog.getResult() == 0) {
			registry.setMode(dialog.getMode());
		}
	}
}
