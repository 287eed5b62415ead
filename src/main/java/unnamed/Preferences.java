package unnamed;

/** The user's preferences: a property map that also gives how documents are shared and who hears of it. */
public class Preferences extends PropertyMap {

	private static final String DIALOG_MODE_KEY = "documents.dialogMode";

	public DialogMode getDialogMode() {
		Object mode = get(DIALOG_MODE_KEY);
		return mode == null ? DialogMode.DEFAULT : DialogMode.valueOf(mode.toString());
	}

	/** Who hears of shared documents: no part of the program listens for them. */
	public DocumentListener getDocumentListener() {
		return null;
	}
}
