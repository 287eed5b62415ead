package unnamed;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Runs one session of the application without a window of its own: it is made by the launcher, starts
 * on the opened context and takes over the options of programs started later.
 */
public class Controller extends AppContext {

	private DocumentRegistry documents;
	private Defaults3 importModel;

	/**
	 * Static and copy-on-write: every controller made stays listed, and forEachInstance can
	 * iterate while another thread adds one.
	 */
	private static final List<Controller> instances = new CopyOnWriteArrayList<>();

	private final Lifecycle lifecycle = new Lifecycle();
	private final AppContext3 view = new AppContext3(this);
	private FileStore2 fileStore;

	public Controller() {
		// Listed from the constructor, so getInstance returns a controller before its launch has
		// run.
		instances.add(this);
	}

	/** Shows the node in the current panorama view. */
	public void showNode(MouseInfo node, boolean select, boolean focus) {
		PovModel view = PovModel.getInstance();
		// Does nothing when there is no panorama model instance.
		if (view != null)
			view.setNode(node);
	}

	/** Tells the application's view about the event. */
	public void fireEvent(EventType type, Object value) {
		view.fireEvent(type, value);
	}

	/** The controller made last. */
	public static Controller getInstance() {
		// Null until a controller has been made.
		return instances.isEmpty() ? null : instances.get(instances.size() - 1);
	}

	public static void forEachInstance(Consumer<Controller> action) {
		instances.forEach(action);
	}

	/** The shared file store, at the shared path of the settings. */
	public synchronized FileStore2 getFileStore() {
		if (fileStore == null)
			fileStore = new FileStore2((settings != null ? settings : Settings.getInstance()).getSharedPath());
		return fileStore;
	}

	public Lifecycle getLifecycle() {
		return lifecycle;
	}

	public AppContext3 getView() {
		return view;
	}

	public AppContext3 getAppContext() {
		return view;
	}

	@Override
	public ExitCode launch(Settings settings, Context context, Map<String, String> options) {
		ExitCode code = super.launch(settings, context, options);
		// Only a successful launch marks the lifecycle INITIALIZED and hands the controller on;
		// any other code leaves it CREATED.
		if (code == ExitCode.SUCCESS) {
			lifecycle.reach(LifecycleState.INITIALIZED);
			MainLauncher.dispatchController(this);
		}
		return code;
	}

	/** What a program started later reaches: it hands its options to {@link #takeOver(Map)}. */
	public InstanceGuard.Instance getService() {
		return this::takeOver;
	}

	/** Takes the options of a program started later: the session goes on with them. */
	protected boolean takeOver(Map<String, String> newOptions) throws RemoteException {
		// The options stay null until launch has set them, and until then new options are refused.
		if (options == null)
			return false;
		// Given keys replace old values; keys not given keep theirs.
		options.putAll(newOptions);
		Log.logger.info("options taken over: {}", newOptions);
		update(this);
		return true;
	}

	/** The stage a controller has reached. */
	public static class Lifecycle {

		/**
		 * Volatile, so a stage set by reach is seen by other threads.
		 */
		private volatile LifecycleState state = LifecycleState.CREATED;

		public boolean hasReached(LifecycleState stage) {
			// Follows the enum's declaration order: a later stage also counts as having reached
			// every earlier one.
			return state.compareTo(stage) >= 0;
		}

		void reach(LifecycleState stage) {
			state = stage;
		}
	}

	// The calendar's model (CalendarFrame and its toolbar actions): the session, the model header, its entries
	// and items, and the calendar view the model was asked for.
	private Session session;
	private PropertyMap header = new PropertyMap();
	private final Map<String, EntryData> entries = new java.util.LinkedHashMap<>();
	private final ItemStore itemStore = new ItemStore();
	private int[] calendarView;
	private boolean showAll;

	/** The items of the model. */
	public static class ItemStore {
		private final List<ItemData> items = new java.util.ArrayList<>();

		public List<ItemData> getItems() {
			return items;
		}
	}

	/** Makes the session the calendar's and the application's current one. */
	public void setSession(Session session) {
		this.session = session;
		App.setSession(session);
	}

	/** Keeps the item; a diagram page becomes the session's active page. */
	@Override
	public void register(Object item) {
		super.register(item);
		// The item is always registered; only a DiagramView becomes the page, and only once a
		// session is set.
		if (session != null && item instanceof DiagramView)
			session.showPage((DiagramView) item);
	}

	public PropertyMap getHeader() {
		return header;
	}

	public Map<String, EntryData> getEntries() {
		return entries;
	}

	public ItemStore getItemStore() {
		return itemStore;
	}

	/** Reads a model file (as SaveAction writes it: a header, then the entries) in place of the current model. */
	public boolean load(ModelReader reader, Object options, Kind kind) throws java.io.IOException {
		PropertyMap newHeader = AmountFormatter.readHeader(reader);
		Map<String, EntryData> read = new java.util.LinkedHashMap<>();
		// Reads until the reader has nothing left; a repeated entry name replaces the earlier
		// entry but keeps its first position.
		while (reader.available() > 0) {
			EntryData entry = EntryData.read(reader);
			read.put(entry.getName(), entry);
		}
		// The current model is replaced only after the whole file was read, so a failed read
		// leaves it as it was.
		header = newHeader;
		entries.clear();
		entries.putAll(read);
		return true;
	}

	/** Keeps the calendar view the model is shown in: the selected day, the range and whether all is shown. */
	public void applyView(int year, int month, int day, int rangeStart, int rangeEnd, boolean showAll) {
		// Stored in the order year, month, day, rangeStart, rangeEnd.
		this.calendarView = new int[] { year, month, day, rangeStart, rangeEnd };
		this.showAll = showAll;
		update(this);
	}

	/** Shows a document in the views, and puts it into the calendar session's scene (once). */
	@Override
	public void showInView(Object element, Point3D point, boolean replace, boolean lockFrameRate) {
		super.showInView(element, point, replace, lockFrameRate);
		if (session == null || !(element instanceof Document2)) return;
		// Replace empties the session's documents before the new one is added.
		if (replace) session.getDocuments().clear();
		// The same document is never added twice.
		if (!session.getDocuments().contains(element)) session.getDocuments().add((Document2) element);
	}

	// The values the settings windows edit (SettingsDialog2, EffectSettingsPanel, SettingsPanel): the model's
	// dimensions, the detail level, the 3-D effect, and the depth and override limits of the solver.
	private double height;
	private double width;
	private double depth;
	private double length;
	private double restoredValue;
	private DetailLevel detailLevel = DetailLevel.MEDIUM;
	private double effectSize = 10;
	private float strength = 0.5f;
	private double effectScale = 1.0;
	private java.awt.Color effectColor = java.awt.Color.WHITE;
	private boolean effectEnabled;
	private int depthLimit;
	private boolean depthLimitEnabled;
	private int overrideValue;
	private boolean overrideEnabled;

	/** The session of the calendar model (null until one is set). */
	/** The path as the user is shown it: relative to the current project's folder when it lies in it. */
	public String getPathText(java.nio.file.Path path) {
		Project project = AppContext2.getInstance().getCurrentProject();
		// Path.startsWith compares whole name elements, so /a/bc does not count as lying in /a/b.
		if (project != null && path.startsWith(project.getPath()))
			return project.getPath().relativize(path).toString();
		return path.toString();
	}

	/** Shows a message over the component, its details below it. */
	public void showMessage(java.awt.Component parent, Messages title, Messages message, String details) {
		// Details are left out when null or empty.
		String text = details == null || details.isEmpty() ? message.toString() : message + "\n" + details;
		javax.swing.JOptionPane.showMessageDialog(parent, text, title.toString(), javax.swing.JOptionPane.INFORMATION_MESSAGE);
	}

	/** The files found for import and their state. */
	public synchronized Defaults3 getImportModel() {
		if (importModel == null)
			importModel = new Defaults3();
		return importModel;
	}

	/** The shared documents of the program. */
	public synchronized DocumentRegistry getDocuments() {
		if (documents == null)
			documents = new DocumentRegistry(this);
		return documents;
	}

	public Session getCurrentSession() {
		return session;
	}

	/** The view panels registered with this controller. */
	public List<AbstractViewPanel> getViewPanels() {
		List<AbstractViewPanel> panels = new java.util.ArrayList<>();
		for (Object item : getRegistered()) {
			if (item instanceof AbstractViewPanel)
				panels.add((AbstractViewPanel) item);
		}
		return panels;
	}

	public DetailLevel getDetailLevel() {
		return detailLevel;
	}

	/**
	 * With update false a setter only stores its value; the views hear of it at the next call that
	 * passes true.
	 */
	private void changed(boolean update) {
		if (update)
			update(this);
	}

	public void setHeight(double height, boolean update) {
		this.height = height;
		changed(update);
	}

	public void setWidth(double width, boolean update) {
		this.width = width;
		changed(update);
	}

	public void setDepth(double depth, boolean update) {
		this.depth = depth;
		changed(update);
	}

	public void setLength(double length, boolean update) {
		this.length = length;
		changed(update);
	}

	/** Takes back a value kept in the properties. */
	public void restoreValue(double value, boolean update) {
		this.restoredValue = value;
		changed(update);
	}

	public double getEffectSize() {
		return effectSize;
	}

	public void setEffectSize(double effectSize, boolean update) {
		this.effectSize = effectSize;
		changed(update);
	}

	/** The effect strength, 0 to 1. */
	public float getStrength() {
		return strength;
	}

	public void setStrength(float strength, boolean update) {
		this.strength = strength;
		changed(update);
	}

	public void setScale(double scale, boolean update) {
		this.effectScale = scale;
		changed(update);
	}

	public java.awt.Color getColor() {
		return effectColor;
	}

	public void setColor(java.awt.Color color, boolean update) {
		this.effectColor = color;
		changed(update);
	}

	public boolean isEffectEnabled() {
		return effectEnabled;
	}

	/** @param enabled 1 to show the effect, 0 to hide it */
	public void setEffectEnabled(int enabled, boolean update) {
		// Any value other than 0 enables the effect.
		this.effectEnabled = enabled != 0;
		changed(update);
	}

	/**
	 * This int overload sets the solver's depth limit, not the model depth of setDepth(double,
	 * boolean), and notifies no one.
	 */
	public void setDepth(int depthLimit) {
		this.depthLimit = depthLimit;
	}

	public void setDepthEnabled(boolean enabled) {
		this.depthLimitEnabled = enabled;
	}

	public void setOverrideValue(int overrideValue) {
		this.overrideValue = overrideValue;
	}

	public void setOverrideEnabled(boolean enabled) {
		this.overrideEnabled = enabled;
	}
}
