package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Selects the key field's text when it gets the focus, so typing replaces it. */
public class FieldFocusListener extends FocusAdapter {

	private final ConnectDialog dialog;

	public FieldFocusListener(ConnectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void focusGained(FocusEvent e) {
		// The field is looked up on the dialog each time focus is gained, not kept by this
		// listener.
		dialog.entryField.selectAll();
	}
}
