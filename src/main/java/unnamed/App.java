package unnamed;

/**
 * The one application object; the current document, and most getters that read it, are static and
 * null before open.
 */
public class App {

	/**
	 * Copy-on-write lets listeners be added or removed while an event is being dispatched.
	 */
	private static final Transaction EVENTS = new Transaction(new java.util.concurrent.CopyOnWriteArrayList<>());

	/** The changes of the model, told to its listeners. */
	public static Transaction getEvents() {
		return EVENTS;
	}

	private static final App instance = new App();

	private static ProjectDocument currentDocument;

	private static Session session;

	private ConversionType currentType;

	private CustomFormat format;

	private Container2 activeContainer;

	private int handleSize = 6;

	public static App getInstance() {
		return instance;
	}

	private FileContext currentFile;

	private Container2 currentModel;

	/** The file being edited, if any. */
	public static FileContext getCurrentFile() {
		return instance.currentFile;
	}

	/** The model being edited, if any. */
	public static Container2 getCurrentModel() {
		return instance.currentModel;
	}

	/** Tells the model's listeners that the object changed. */
	public void objectChanged(Object object) {
		EVENTS.apply(ChangeType.SPECIFIC_DATA_MODIFIED, null, false, object);
	}

	public static App get() {
		return instance;
	}

	public static ProjectDocument getCurrentDocument() {
		return currentDocument;
	}

	public static Registry getRegistry() {
		return Registry.getInstance();
	}

	public static Session getSession() {
		return session;
	}

	/** The conversion types on offer: the opened project's own (none before a project is opened). */
	public static ConversionType[] getConversionTypes(boolean userTypes) {
		// At most one type: the document's own; the flag does not change the result.
		return currentDocument == null ? new ConversionType[0] : new ConversionType[] { currentDocument.getConversionType() };
	}

	public ConversionType getCurrentType() {
		return currentType;
	}

	/** Chooses the conversion of displayed coordinates; a user-defined one is also the format positions are shown in. */
	public void setCurrentType(ConversionType currentType) {
		this.currentType = currentType;
		// Any other type clears the format to null.
		this.format = currentType instanceof CustomFormat ? (CustomFormat) currentType : null;
	}

	public CustomFormat getFormat() {
		return format;
	}

	public Container2 getActiveContainer() {
		return activeContainer;
	}

	/** The project used when a layer has none: the application's own. */
	public static Project defaultProject() {
		return currentDocument;
	}

	public Project getProject() {
		return currentDocument;
	}

	public void update() {
	}

	public int getHandleSize() {
		return handleSize;
	}

	// Asked for by the calendar editors: the kind of the current project, the project as their context, and the
	// report the calendar clock also drives (none unless one is opened).
	private Object report;

	public static Kind getKind() {
		// Null before a project is opened.
		return currentDocument == null ? null : Kind.detect(currentDocument, false);
	}

	public Project getContext() {
		return currentDocument;
	}

	public Object getReport() {
		return report;
	}

	public void setReport(Object report) {
		this.report = report;
	}

	/** Makes the opened project's document the current one: its root container is the model being edited. */
	public static void open(ProjectDocument document) {
		// The document must not be null; the active container is reset to the new root, dropping
		// the earlier one.
		currentDocument = document;
		instance.currentModel = document.getRootContainer();
		instance.activeContainer = instance.currentModel;
	}

	public static void setSession(Session session) {
		App.session = session;
	}

	/** The open project, or null (the tool palette enables its tools by it). */
	public static Project getCurrent() {
		return currentDocument;
	}

	// Asked for by the detection jobs and the scan import: the application, its selection and the
	// reference system of the open project.

	public static App instance() {
		return instance;
	}

	/**
	 * Selects the object (the items of the current selection, the current file, and the active container when it
	 * is one) and tells the model's listeners.
	 */
	public void select(Object object) {
		// The selection's list is cleared and refilled in place; a null object just empties it.
		java.util.List<Object> items = Selection3.get().getItems();
		items.clear();
		if (object != null)
			items.add(object);
		// A null or other object leaves the current file and the active container as they were.
		if (object instanceof FileContext)
			currentFile = (FileContext) object;
		if (object instanceof Container2)
			activeContainer = (Container2) object;
		// Listeners are told even when the selection was only cleared.
		EVENTS.apply(ChangeType.SELECT_INDEX, null, false, object);
	}

	/** The reference system coordinates are given in: the open project (null before one is). */
	public static Project getReferenceSystem() {
		return currentDocument;
	}
}
