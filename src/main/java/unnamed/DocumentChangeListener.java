package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Enables the key dialog's OK button while the key field holds a key. */
public class DocumentChangeListener implements DocumentListener {

	private final ConnectDialog dialog;

	public DocumentChangeListener(ConnectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// All three kinds of edit go through one check, so typing, deleting and attribute changes
		// agree.
		update();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		update();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		update();
	}

	/**
	 * Whitespace-only text counts as empty and keeps the OK button disabled.
	 */
	private void update() {
		// the field gets its first text before the buttons are built
		if (dialog.okButton != null)
			dialog.okButton.setEnabled(!dialog.entryField.getText().trim().isEmpty());
	}
}
