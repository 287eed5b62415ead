package unnamed;

public class App {

	private static final Transaction EVENTS = new Transaction(new java.util.concurrent.CopyOnWriteArrayList<>());

	/** The changes of the model, told to its listeners. */
	public static Transaction getEvents() {
		return EVENTS;
	}

	private static final App instance = new App();

	private Project project;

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

	public Project getProject() {
		return project;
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
		return instance.project == null ? null : Kind.detect(instance.project, false);
	}

	public Project getContext() {
		return project;
	}

	public Object getReport() {
		return report;
	}
}
