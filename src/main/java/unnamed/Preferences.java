package unnamed;

/** The user's preferences: a property map that also gives how documents are shared and who hears of it. */
public class Preferences extends PropertyMap implements DocumentListener {

	/**
	 * The text stored under this key must be exactly the name of a DialogMode constant.
	 */
	private static final String DIALOG_MODE_KEY = "documents.dialogMode";

	public DialogMode getDialogMode() {
		Object mode = get(DIALOG_MODE_KEY);
		// A missing key gives DEFAULT, but stored text that names no constant makes valueOf throw
		// IllegalArgumentException.
		return mode == null ? DialogMode.DEFAULT : DialogMode.valueOf(mode.toString());
	}

	/** Who hears of shared documents: the preferences, which pass each on to the program's listeners. */
	public DocumentListener getDocumentListener() {
		return this;
	}

	@Override
	public void documentSaved(DocumentHandle document) {
		// Saving a document and saving a comment both publish the same GROUP_SHARED event.
		share(document);
	}

	@Override
	public void commentSaved(DocumentHandle document) {
		share(document);
	}

	/** Tells the program's registered listeners that the document was shared (a GROUP_SHARED event holding it). */
	private static void share(DocumentHandle document) {
		// Each event gets a new map, so no listener ever sees another event's document.
		PropertyMap data = new PropertyMap();
		data.put("document", document);
		AppContext.getInstance().publish(EventType.GROUP_SHARED, data);
	}
}
