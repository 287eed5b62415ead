package unnamed;

import javax.swing.JDialog;

/** The manual activation window for a Cryptlex licence; it asks as the License4J one does. */
public class CryptlexActivationDialog extends ActivationDialog {

	private static final long serialVersionUID = 1L;

	public CryptlexActivationDialog(JDialog parent, boolean isFullActivation, String serverUrl, String hardwareId, ComponentRegistry registry) {
		// Passes every argument unchanged to ActivationDialog.
		super(parent, isFullActivation, serverUrl, hardwareId, registry);
	}
}
