package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Named lists of definition lines (options, profiles) the application offers. */
public class Registry {
	/**
	 * Created eagerly with the class, so getInstance needs no lock.
	 */
	private static final Registry instance = new Registry();
	private final Map<String, List<String>> lists = new HashMap<>();

	public static Registry getInstance() {
		return instance;
	}

	/** All registered lists, by key. */
	public static Map<String, List<String>> entries() {
		// A read-only view: callers see later additions but cannot change the map.
		return java.util.Collections.unmodifiableMap(instance.lists);
	}

	/** The lines registered under the key; empty when there are none. */
	public List<String> get(String key) {
		// A missing key gives a fresh empty list each time, and adding to that list registers
		// nothing.
		return lists.getOrDefault(key, new ArrayList<>());
	}

	private final List<SceneViewPanel> views = new ArrayList<>();
	private final List<ShapeTreeTable> tables = new ArrayList<>();

	/** Keeps a 3-D view of the application. */
	public void registerView(SceneViewPanel view) {
		// The same view added twice is kept twice.
		views.add(view);
	}

	/** Keeps a shape table of the application. */
	public void registerTable(ShapeTreeTable table) {
		tables.add(table);
	}

	/** The tool session: the licence's activation and the extra mode of the views. */
	public static final class Session {

		/**
		 * Each session makes its own registry when the session is created.
		 */
		private final ComponentRegistry licence = new ComponentRegistry(Settings.getInstance(), ProductType.MYSURVEYAPPLICATION);

		/** Whether License4J holds the licence valid and activated. */
		public boolean isActivated() {
			return licence.isActivated();
		}

		public void toggleExtraMode() {
			AppContext3 view = AppContext3.getInstance();
			// With no view, the toggle does nothing.
			if (view != null)
				view.setExtendedMode(!view.isExtendedMode());
		}
	}

	private static final ActivityTracker activityTracker = new ActivityTracker();
	private static final List<BufferWrapper> buffers = new ArrayList<>();
	/**
	 * Created lazily under the class lock, so concurrent first calls share one session.
	 */
	private static Session session;
	private static boolean panelVisible = true;

	public static ActivityTracker getActivityTracker() {
		return activityTracker;
	}

	public static synchronized Session getSession() {
		if (session == null)
			session = new Session();
		return session;
	}

	public static List<BufferWrapper> getBuffers() {
		// This is the live list, not a copy; changes made by callers are seen by every other user.
		return buffers;
	}

	public static BufferWrapper getBuffer(int index) {
		// An index outside the list throws IndexOutOfBoundsException.
		return buffers.get(index);
	}

	/** Whether the view buffers are docked (all of them are, when any is). */
	public static Boolean getViewState() {
		// The first docked buffer decides the answer; with no buffers it is false.
		for (BufferWrapper buffer : buffers)
			if (buffer.getDockParent() != null)
				return Boolean.TRUE;
		return Boolean.FALSE;
	}

	public static void applyViewState(Boolean docked) {
		for (BufferWrapper buffer : buffers) {
			// docked must not be null, because it is unboxed here.
			if (docked.booleanValue())
				buffer.dock();
			else
				buffer.undock();
		}
	}

	/** Switches the views between compact and full mode. */
	public static void toggleMode() {
		AppContext3 view = AppContext3.getInstance();
		if (view != null)
			view.setCompactMode(!view.isCompactMode());
	}

	public static void setPanelVisible(boolean visible) {
		// The flag is stored even when there is no view to lay out again.
		panelVisible = visible;
		AppContext3 view = AppContext3.getInstance();
		if (view != null)
			view.refreshLayout();
	}
}
