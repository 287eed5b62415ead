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

	private static final List<Controller> instances = new CopyOnWriteArrayList<>();

	private final Lifecycle lifecycle = new Lifecycle();
	private final AppContext3 view = new AppContext3(this);

	public Controller() {
		instances.add(this);
	}

	/** The controller made last. */
	public static Controller getInstance() {
		return instances.isEmpty() ? null : instances.get(instances.size() - 1);
	}

	public static void forEachInstance(Consumer<Controller> action) {
		instances.forEach(action);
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
		if (options == null)
			return false;
		options.putAll(newOptions);
		Log.logger.info("options taken over: {}", newOptions);
		update(this);
		return true;
	}

	/** The stage a controller has reached. */
	public static class Lifecycle {

		private volatile LifecycleState state = LifecycleState.CREATED;

		public boolean hasReached(LifecycleState stage) {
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

	public void setSession(Session session) {
		this.session = session;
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
		while (reader.available() > 0) {
			EntryData entry = EntryData.read(reader);
			read.put(entry.getName(), entry);
		}
		header = newHeader;
		entries.clear();
		entries.putAll(read);
		return true;
	}

	/** Keeps the calendar view the model is shown in: the selected day, the range and whether all is shown. */
	public void applyView(int year, int month, int day, int rangeStart, int rangeEnd, boolean showAll) {
		this.calendarView = new int[] { year, month, day, rangeStart, rangeEnd };
		this.showAll = showAll;
		update(this);
	}

	/** Shows a document in the views, and puts it into the calendar session's scene (once). */
	@Override
	public void showInView(Object element, Point3D point, boolean replace, boolean lockFrameRate) {
		super.showInView(element, point, replace, lockFrameRate);
		if (session == null || !(element instanceof Document2)) return;
		if (replace) session.getDocuments().clear();
		if (!session.getDocuments().contains(element)) session.getDocuments().add((Document2) element);
	}
}
