package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application's session as the documents see it: the opened context and project, and the services
 * found by their type. Every context (see {@link Context}) answers for the same session.
 */
public class AppContext2 {

	/**
	 * The change list and the items are static, so every instance shares them. The copy-on-write
	 * lists let listeners be iterated while others are added; a loop sees the list as it was when
	 * it started.
	 */
	private static final Transaction EVENTS = new Transaction(new java.util.concurrent.CopyOnWriteArrayList<>());

	private static final java.util.List<Object> ITEMS = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** The shared items (materials) the session holds. */
	public static java.util.List<Object> getItems() {
		return ITEMS;
	}

	/** The changes of the model, told to its listeners. */
	public static Transaction getEvents() {
		return EVENTS;
	}


	private static final AppContext2 instance = new AppContext2();
	private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
	/**
	 * Volatile so that a context or project set on one thread is seen by readers on others without
	 * locking.
	 */
	private static volatile Context currentContext;
	private static volatile Project currentProject;
	/**
	 * A set: opening the same project twice counts it once. Nothing here removes a project, so the
	 * count only grows.
	 */
	private static final java.util.Set<Project> openProjects = new java.util.concurrent.CopyOnWriteArraySet<>();
	private boolean perspectiveEnabled = true;
	private boolean adaptToViewEnabled = true;

	protected AppContext2() {
	}

	/** The context of the layer when it is of the given type, else null. */
	public static <T> T lookup(Layer layer, Class<T> type) {
		// A layer without a context gives null, as isInstance(null) is false.
		Object context = layer.getContext();
		return type.isInstance(context) ? type.cast(context) : null;
	}

	public static AppContext2 getInstance() {
		return instance;
	}

	public static AppContext2 get() {
		return instance;
	}

	public static AppContext2 instance() {
		return instance;
	}

	public static AppContext2 getCurrent() {
		return instance;
	}

	public <T> void register(Class<T> type, T service) {
		services.put(type, service);
	}

	public <T> T get(Class<T> type) {
		// Null when nothing is registered under exactly this type; a subtype's registration is not
		// found.
		return type.cast(services.get(type));
	}

	public <T> T find(Class<T> type) {
		return get(type);
	}

	/** The handler that places loaded data sets, if one is registered. */
	public DatasetHandler getHandler() {
		return get(DatasetHandler.class);
	}

	/** What last had the focus: the current context. */
	private static boolean foreignStationsEnabled;

	/** Whether the stations of other projects may be shown; not unless enabled. */
	public static boolean isForeignStationsEnabled() {
		return foreignStationsEnabled;
	}

	/** Whether the views use perspective (true) or may adapt to the view they show (false). */
	public boolean isEnabled(boolean perspective) {
		return perspective ? perspectiveEnabled : adaptToViewEnabled;
	}

	public FocusData getLastFocusData() {
		return getCurrentContext();
	}

	public Context getCurrentContext() {
		return currentContext;
	}

	private final java.util.List<ContextListener> contextListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	public void addContextListener(ContextListener listener) {
		contextListeners.add(listener);
	}

	/**
	 * The field is set before the listeners run, so getCurrentContext already returns the new
	 * context inside contextChanged. A listener added during the loop is not called this time.
	 */
	public void setCurrentContext(Context context) {
		currentContext = context;
		for (ContextListener listener : contextListeners)
			listener.contextChanged(context);
	}

	public Project getCurrentProject() {
		return currentProject;
	}

	public Project getProject() {
		return currentProject;
	}

	/** How many projects this session opened. */
	public static int getProjectCount() {
		return openProjects.size();
	}

	/** The project the item belongs to: the one project open. */
	public static Project getProject(Object item) {
		return currentProject;
	}

	public void setCurrentProject(Project project) {
		currentProject = project;
		if (project != null)
			openProjects.add(project);
	}

	/** The settings the session runs with. */
	public Settings getEnvironment() {
		return Settings.getInstance();
	}

	/** A point of one context in the display coordinates of another (a copy when they are the same). */
	public static geometry.Vector33 convert(geometry.Vector33 point, Context from, Context to) {
		// The same context, or a null one on either side, gives an unchanged copy, so the caller
		// may modify the result without touching the point.
		if (from == to || from == null || to == null) {
			return new geometry.Vector33(point);
		}
		// From the source context's coordinates to display coordinates, then into the target's.
		geometry.Vector33 display = from.toDisplay(point.x, point.y, point.z, true);
		return to.toInternal(display.x, display.y, display.z, true);
	}
}
