/*
 * Holds the state of one session: the record sources, the entries read from a session file,
 * documents, placements, the active and main pages, and a clock. Loading, adding or changing an
 * entry, updating the view and each clock tick all end in fire with a kind code, which tells the
 * registered TimeListeners. FocusRegistry is added to the keyboard focus manager at construction
 * and offers it the key events it dispatches.
 */
package unnamed;

import java.awt.GraphicsEnvironment;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The in-memory session: owns the record stores, entries, layers and placements, loads a session file and
 * fires the clock events to its registered TimeListeners.
 */
public class Session {

	/** Key events of the focused window go to the windows registered here (each a KeyHandler). */
	public static class FocusRegistry implements KeyEventDispatcher {
		private final ArrayList<KeyHandler> handlers = new ArrayList<>();

		public void register(KeyHandler handler) {
			if (!handlers.contains(handler)) handlers.add(handler);
		}

		public void unregister(KeyHandler handler) {
			handlers.remove(handler);
		}

		@Override
		public boolean dispatchKeyEvent(KeyEvent e) {
			// A copy is walked so a handler may register or unregister during dispatch. The first
			// handler returning true consumes the event, and the later handlers are not asked.
			for (KeyHandler handler : new ArrayList<>(handlers)) {
				if (handler.handleKey(e)) return true;
			}
			// Returning false lets the focus manager deliver the event as usual.
			return false;
		}
	}

	private final Controller controller;
	private final DataStore dataStore = new DataStore();
	private final NoteSource noteSource = new NoteSource();
	private final TaskSource taskSource = new TaskSource();
	private final EventSource eventSource = new EventSource();
	private final HolidaySource holidaySource = new HolidaySource();
	private final MeetingSource meetingSource = new MeetingSource();
	private final ContactSource contactSource = new ContactSource();
	private final ReminderSource reminderSource = new ReminderSource();
	private final ArchiveSource archiveSource = new ArchiveSource();
	/**
	 * Holds every object passed to register; fire tells only those that are TimeListeners.
	 */
	private final ArrayList<Object> registered = new ArrayList<>();
	private final ArrayList<Entry> entries = new ArrayList<>();
	private final ArrayList<CalendarListener> listeners = new ArrayList<>();
	private final ArrayList<Document2> documents = new ArrayList<>();
	private final ArrayList<Entry2> placements = new ArrayList<>();
	private final FocusRegistry focusHandler = new FocusRegistry();
	private CalendarListener calendarListener;
	private DiagramView activePage;
	private DiagramView mainPage;
	private boolean running;
	private javax.swing.Timer clock;
	/**
	 * Holds start, end, step, first row and row count, in that order, as set by updateView.
	 */
	private int[] view = new int[5];
	private float viewScale = 1.0f;
	private Calendar currentTime = Calendar.getInstance();

	public static String[] getFlags() {
		return null;
	}

	public Session(Controller controller) {
		this.controller = controller;
		// Each DiagramView the controller holds is shown in turn, so the last one becomes active
		// and the first one the main page.
		if (controller != null)
			for (Object item : controller.getRegistered())
				if (item instanceof DiagramView)
					showPage((DiagramView) item);
		// A headless environment has no focus manager to hook. Nothing in this class removes the
		// dispatcher once it is added.
		if (!GraphicsEnvironment.isHeadless())
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(focusHandler);
	}

	public void register(Object listener) {
		// Registering the same object twice keeps one copy, so it is told of each event once.
		if (!registered.contains(listener)) registered.add(listener);
	}

	public DataStore getDataStore() { return dataStore; }
	public NoteSource getNoteSource() { return noteSource; }
	public TaskSource getTaskSource() { return taskSource; }
	public EventSource getEventSource() { return eventSource; }
	public HolidaySource getHolidaySource() { return holidaySource; }
	public MeetingSource getMeetingSource() { return meetingSource; }
	public ContactSource getContactSource() { return contactSource; }
	public ReminderSource getReminderSource() { return reminderSource; }
	public ArchiveSource getArchiveSource() { return archiveSource; }

	public boolean isRunning() {
		return running;
	}

	/** Starts or stops the session clock: while it runs, the current time advances a second each second. */
	public void setRunning(boolean running) {
		this.running = running;
		// The timer is built on the first start only; later calls just start or stop it. Each tick
		// runs on the event thread and fires kind 6.
		if (running && clock == null) {
			clock = new javax.swing.Timer(1000, e -> {
				currentTime.add(Calendar.SECOND, 1);
				fire(6);
			});
		}
		if (clock != null) {
			if (running) clock.start();
			else clock.stop();
		}
		// Started or stopped is fired on every call, even when the state did not change.
		fire(running ? 1 : 2);
	}

	/** Takes the calendar view's range, step, first row, row count and scale, and refreshes the listeners. */
	public void updateView(int start, int end, int step, int first, int count, float scale) {
		this.view = new int[] { start, end, step, first, count };
		this.viewScale = scale;
		fire(0);
	}

	public void setCalendarListener(CalendarListener calendarListener) {
		this.calendarListener = calendarListener;
	}

	public ArrayList<Entry> getEntries() {
		return entries;
	}

	public Calendar getFirstDate() {
		return sampleDate(true);
	}

	public Calendar getLastDate() {
		return sampleDate(false);
	}

	/**
	 * Scans every sample of every entry for the smallest or largest amount. For example, samples
	 * 5000 and 2000 give 2000 as first and 5000 as last. With no samples, the result is the time
	 * of the call.
	 */
	private Calendar sampleDate(boolean first) {
		Long found = null;
		for (Entry entry : entries) {
			for (Sample sample : entry.getSamples()) {
				long t = sample.getAmount();
				if (found == null || (first ? t < found : t > found)) found = t;
			}
		}
		Calendar c = Calendar.getInstance();
		if (found != null) c.setTimeInMillis(found);
		return c;
	}

	public Calendar getCurrentTime() {
		return currentTime;
	}

	/**
	 * Reads a session file: one sample a line, tab-separated
	 * (entry name, x, y, z, angle, group, amount in ms, note). Samples with the same entry name form one entry.
	 */
	public boolean load(String path) {
		Map<String, Entry> byName = new LinkedHashMap<>();
		try (BufferedReader in = new BufferedReader(new FileReader(path))) {
			String line;
			while ((line = in.readLine()) != null) {
				// The limit of -1 keeps trailing empty fields, so a line ending in an empty note
				// still splits into 8 fields. Shorter lines are skipped, and extra fields are
				// ignored.
				String[] f = line.split("\t", -1);
				if (f.length < 8) continue;
				Entry entry = byName.get(f[0]);
				if (entry == null) {
					// Entries are numbered 0, 1, 2 in the order their names first appear; each
					// sample's index is its entry's sample count so far.
					entry = new Entry(this, byName.size(), f[0]);
					byName.put(f[0], entry);
				}
				entry.addSample(new Sample(entry.getSamples().size(), entry, Float.parseFloat(f[1]), Float.parseFloat(f[2]),
						Float.parseFloat(f[3]), Float.parseFloat(f[4]), f[5], Long.parseLong(f[6]), f[7]));
			}
		} catch (IOException | RuntimeException ex) {
			Log.logger.error(Log.stackTrace(ex));
			return false;
		}
		entries.clear();
		entries.addAll(byName.values());
		// The clock moves to the earliest sample; an empty file leaves the current time as it was.
		if (!entries.isEmpty()) currentTime = getFirstDate();
		fire(3);
		return true;
	}

	public void refresh() {
		fire(0);
	}

	public void addEntry(Entry entry) {
		entries.add(entry);
		fire(4);
	}

	public void updateEntry(Entry entry) {
		// Entries this session does not hold are ignored without an event.
		if (!entries.contains(entry)) return;
		fire(5);
	}

	public void update(CalendarListener scene) {
		// The scene goes only into the listeners list; fire tells the registered TimeListeners,
		// not this list.
		if (!listeners.contains(scene)) listeners.add(scene);
		fire(5);
	}

	public ArrayList<CalendarListener> getListeners() {
		return listeners;
	}

	public ArrayList<Document2> getDocuments() {
		return documents;
	}

	public ArrayList<Entry2> getPlacements() {
		return placements;
	}

	public Entry2 findPlacement(Document2 document) {
		for (Entry2 placement : placements) {
			// Compares by identity, so an equal but different document is not found.
			if (placement.getDocument() == document) return placement;
		}
		return null;
	}

	/** The scene manager: puts documents back into the active layer of the scene. */
	public AppContext getManager() {
		return AppContext.getInstance();
	}

	public FocusRegistry getFocusHandler() {
		return focusHandler;
	}

	/** Makes the page the active one; the first page shown is the main page. */
	public void showPage(DiagramView page) {
		activePage = page;
		// Only the first page shown becomes the main page; later calls change just the active
		// page.
		if (mainPage == null)
			mainPage = page;
	}

	public DiagramView getActivePage() {
		return activePage;
	}

	public DiagramView getMainPage() {
		return mainPage;
	}

	/**
	 * Kind 1 started, 2 stopped, 3 loaded, 4 added, 5 changed, 6 advanced; 0 and any other value
	 * mean refreshed. One event object is passed to all listeners.
	 */
	private void fire(int kind) {
		ClockEvent event = new ClockEvent();
		// Walking a copy means an object registered during this call is not told of this event.
		for (Object o : new ArrayList<>(registered)) {
			if (!(o instanceof TimeListener)) continue;
			TimeListener l = (TimeListener) o;
			switch (kind) {
			case 1: l.onClockStarted(event); break;
			case 2: l.onClockStopped(event); break;
			case 3: l.onSessionLoaded(event); break;
			case 4: l.onRecordAdded(event); break;
			case 5: l.onRecordChanged(event); break;
			case 6: l.onTimeAdvanced(event); break;
			default: l.onTimeRefreshed(event); break;
			}
		}
	}
}
