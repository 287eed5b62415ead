package unnamed;

import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.UIManager;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.simple.SimpleLogger;

/**
 * The running application: the one current instance, its session (settings, opened context, options),
 * the messages it shows the user, the key handlers it dispatches key events to, its listeners and the
 * view flags the render settings share.
 */
public class AppContext {

	/**
	 * Static: one set of view flags shared by every application object, not per instance.
	 */
	public static boolean smoothShading;
	public static boolean antialiasing;
	public static boolean shadowsEnabled;
	public static boolean invertMouse;
	public static boolean bloomEnabled;
	public static boolean fogEnabled;
	public static boolean motionBlur;
	public static boolean reflections;
	public static boolean particles;
	public static boolean lensFlare;
	public static boolean softShadows;
	public static boolean ambientOcclusion;
	public static boolean depthOfField;
	public static boolean wireframe;
	public static boolean vignette;
	public static boolean filmGrain;
	public static boolean fxaa;
	public static boolean taa;
	public static boolean showFps;
	public static boolean showHud;

	public static boolean debugEnabled;
	/** The ids of the datasets to load; null loads all. */
	public static Collection<Integer> enabledIds;

	/**
	 * Volatile so a current set on one thread is seen by readers on others.
	 */
	private static volatile AppContext current;
	/**
	 * Static: listeners stay across applications and are never removed.
	 */
	private static final List<Consumer<AppContext>> listeners = new CopyOnWriteArrayList<>();

	/**
	 * Copy-on-write so handlers can be added or removed from inside a key dispatch.
	 */
	private final List<KeyHandler> keyHandlers = new CopyOnWriteArrayList<>();
	private final List<Listener3> changeListeners = new CopyOnWriteArrayList<>();
	private final List<Object> registered = new CopyOnWriteArrayList<>();
	private final Preferences preferences = new Preferences();
	private final PropertyMap properties = new PropertyMap();
	/**
	 * Guards the key dispatcher so it is added to the focus manager once only.
	 */
	private boolean initialized;
	private MessageController messages;
	protected Settings settings;
	protected Context context;
	protected Map<String, String> options;
	protected JFrame frame;

	/** The first application made is the current one until another is initialized. */
	public AppContext() {
		if (current == null)
			current = this;
	}

	public static AppContext current() {
		return current;
	}

	public static AppContext getInstance() {
		return current;
	}

	public static AppContext instance() {
		return current;
	}

	/** Makes an application the current one when there is none yet. */
	public static synchronized void ensureInitialized() {
		// Synchronized so two callers arriving together do not both make an application.
		if (current == null)
			new AppContext().initialize();
	}

	/** The value the function gives for the current application, or the default when there is none. */
	public static <T> T lookup(Function<AppContext, T> function, T defaultValue) {
		AppContext context = current;
		// The function is not called without an application; a null result also gives the default.
		T value = context == null ? null : function.apply(context);
		return value == null ? defaultValue : value;
	}

	/** The application that dispatches key events to its key handlers. */
	public static AppContext getKeyDispatcher() {
		return current;
	}

	/** Makes this the current application and starts dispatching key events to its handlers. */
	public void initialize() {
		// Set even when already initialized, so calling this again makes an older instance current
		// without a second dispatcher.
		current = this;
		if (initialized)
			return;
		initialized = true;
		// Without a screen no key events arrive, so no dispatcher is added.
		if (!GraphicsEnvironment.isHeadless()) {
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this::dispatchKey);
		}
	}

	private boolean dispatchKey(KeyEvent event) {
		// Newest handler first; the first that returns true consumes the event, and returning true
		// stops the focus manager from dispatching it further.
		List<KeyHandler> handlers = new ArrayList<>(keyHandlers);
		for (int i = handlers.size() - 1; i >= 0; i--) {
			if (handlers.get(i).handleKey(event))
				return true;
		}
		return false;
	}

	public void addKeyHandler(KeyHandler handler) {
		// Remove then add moves an existing handler to the end, giving it the first turn, and
		// keeps it from appearing twice.
		keyHandlers.remove(handler);
		keyHandlers.add(handler);
	}

	public void removeKeyHandler(KeyHandler handler) {
		keyHandlers.remove(handler);
	}

	/** Keeps an open window or dialog of the application (closed with it). */
	public void register(Object item) {
		// A second register of an equal item is ignored.
		if (!registered.contains(item))
			registered.add(item);
	}

	public void unregister(Object item) {
		registered.remove(item);
	}

	public List<Object> getRegistered() {
		return registered;
	}

	public static void setLogLevel(Level level) {
		// Only a SimpleLogger changes level; other loggers keep theirs, and the info line may not
		// show at all.
		if (Log.logger instanceof SimpleLogger)
			((SimpleLogger) Log.logger).setLevel(level);
		Log.logger.info("log level {}", level);
	}

	/** Runs the listener with the application when the program ends. */
	public static void onExit(Consumer<AppContext> listener, StatusMessage status) {
		// The hook runs on its own thread at JVM shutdown, with whatever application is current
		// then, possibly null.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			Log.logger.info(status);
			listener.accept(current);
		}));
	}

	/** Runs the listener with the application each time it is updated. */
	public static void addListener(Consumer<AppContext> listener, StatusMessage status) {
		Log.logger.debug(status);
		listeners.add(listener);
	}

	/** Tells the listeners that the application changed. */
	public void update() {
		update(this);
	}

	/** Tells the listeners that the application changed. */
	public void update(Object source) {
		// Consumer listeners are told first, then the change listeners, each with a new event
		// object.
		for (Consumer<AppContext> listener : listeners)
			listener.accept(this);
		for (Listener3 listener : changeListeners)
			listener.onChange(new ChangeEvent3());
	}

	/** The listener is told of each update of this application. */
	public void addListener(Listener3 listener) {
		changeListeners.add(listener);
	}

	public void removeListener(Listener3 listener) {
		changeListeners.remove(listener);
	}

	public void showDialog(Messages message, Messages title, MessageType type, Icon icon) {
		// String.valueOf turns a null message or title into "null" instead of throwing.
		show(String.valueOf(message), String.valueOf(title), type, icon);
	}

	public void showMessage(Messages message, Messages title, MessageType type, Icon icon) {
		show(String.valueOf(message), String.valueOf(title), type, icon);
	}

	public void showNotice(Text title, Text message, MessageType type, Icon icon) {
		show(String.valueOf(message), String.valueOf(title), type, icon);
	}

	private void show(String message, String title, MessageType type, Icon icon) {
		// Without a screen the message goes to standard error instead of a dialog.
		if (GraphicsEnvironment.isHeadless()) {
			System.err.println(title + ": " + message);
			return;
		}
		// With no frame yet, JOptionPane shows the dialog centred on the screen.
		JOptionPane.showMessageDialog(getFrame(), message, title, type.getOptionType(), icon);
	}

	/** Shows a report: a title, a text and its lines (name and value). */
	public void showReport(Messages title, Messages text, List<Map.Entry<String, String>> lines) {
		// Text "Totals" with one line a=1 gives "Totals\na: 1"; it is stored in App before the
		// blocking dialog opens.
		StringBuilder report = new StringBuilder(String.valueOf(text));
		for (Map.Entry<String, String> line : lines)
			report.append('\n').append(line.getKey()).append(": ").append(line.getValue());
		App.getInstance().setReport(report.toString());
		show(report.toString(), String.valueOf(title), MessageType.MESSAGE, null);
	}

	/** Keeps a view, editor, camera or shape list of the application (as {@link #register(Object)}). */
	public void registerView(SceneViewPanel view) {
		register(view);
	}

	public void registerEditor(EditorPanel editor) {
		register(editor);
	}

	public void registerCamera(AbstractViewPanel camera) {
		register(camera);
	}

	public void registerShapeList(ShapeListView list) {
		register(list);
	}

	private boolean foreignStationsShown;

	public boolean isForeignStationsShown() {
		return foreignStationsShown;
	}

	/** Shows or hides the stations of other projects; with {@code update} the listeners are told. */
	public void setForeignStationsShown(boolean shown, boolean update) {
		foreignStationsShown = shown;
		if (update)
			update(this);
	}

	/** Shows or hides the point cloud in the registered views of a kind. */
	public void setPointCloudDisplayed(boolean displayed, ViewMode kind) {
		for (Object item : getRegistered())
			if (item instanceof AbstractViewPanel && ((AbstractViewPanel) item).getViewType() == kind)
				((AbstractViewPanel) item).setPointCloudDisplayed(displayed);
	}

	/** Saves an image of the view as a PNG file in the user's home folder; null when it could not be written. */
	public java.io.File takeScreenshot(AbstractViewPanel view) {
		// BufferedImage rejects a zero size, so a view not yet laid out is drawn on at least 1×1
		// pixels.
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(1, view.getWidth()),
				Math.max(1, view.getHeight()), java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		view.paint(g);
		g.dispose();
		// Named by the time in milliseconds, so two shots in the same millisecond write the same
		// file.
		java.io.File file = new java.io.File(System.getProperty("user.home"), "screenshot-" + System.currentTimeMillis() + ".png");
		try {
			javax.imageio.ImageIO.write(image, "png", file);
			return file;
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}

	/** Shows where the mouse points in the 2-D editors (centred, if asked). */
	public void localizeOn2D(MouseInfo info, boolean center, boolean select) {
		for (Object item : getRegistered())
			if (item instanceof EditorPanel)
				((EditorPanel) item).repaint();
	}

	/** Whether a 3-D view of the application is showing. */
	public boolean isViewer3DOpen() {
		for (Object item : getRegistered())
			if (item instanceof SceneViewPanel && ((SceneViewPanel) item).isShowing())
				return true;
		return false;
	}

	/** Shows the document in the editor (at the point, if one is given). */
	public void showInEditor(FileContext element, EditorPanel editor, Point3D point) {
		editor.showPanelObjects(java.util.Collections.singleton(element), null, false);
	}

	/** Shows the document in the registered views; with {@code add} it joins what they show. */
	public void showInView(FileContext element, Point3D point, boolean add, boolean lockFrameRate) {
		for (Object item : getRegistered())
			if (item instanceof AbstractViewPanel)
				((AbstractViewPanel) item).showObjects(java.util.Collections.singleton(element), null, add);
	}

	/** The last registered docked view; none when there is none. */
	public DockableView getActiveView() {
		// The last registered docked view wins.
		DockableView view = null;
		for (Object item : getRegistered())
			if (item instanceof DockableView)
				view = (DockableView) item;
		return view;
	}

	public java.awt.Component getFocusedComponent() {
		return java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
	}

	/** The registered 2-D editor; none when no editor is registered. */
	public EditorPanel getEditorPanel() {
		// Unlike getActiveView, the first registered editor wins.
		for (Object item : getRegistered())
			if (item instanceof EditorPanel)
				return (EditorPanel) item;
		return null;
	}

	/** The style the tables are drawn in: the user's preferences. */
	public PropertyMap getTableStyle() {
		return getPreferences();
	}

	/** Shows a status message (with a progress in percent and a detail) in the log. */
	public void showStatus(Messages message, int percent, Messages detail) {
		Log.logger.info("{} {}% {}", message, percent, detail);
	}

	/** Lets the listener be told of the changes of the model. */
	public void addChangeListener(ChangeListener2 listener) {
		App.getEvents().addListener(listener);
	}

	/** The last registered dialog that is showing; null when none is. */
	public javax.swing.JDialog getDialog() {
		// Only showing dialogs count; the last registered one wins.
		javax.swing.JDialog dialog = null;
		for (Object item : getRegistered())
			if (item instanceof javax.swing.JDialog && ((javax.swing.JDialog) item).isShowing())
				dialog = (javax.swing.JDialog) item;
		return dialog;
	}

	/** The user left a search with Escape: the listeners are told that the application changed. */
	public void onEscape() {
		update();
	}

	public JRootPane getRootComponent() {
		return frame == null ? null : frame.getRootPane();
	}

	/** Asks the user a yes/no question; without a screen the answer is no. */
	public boolean confirm(Messages message, Messages title, MessageType type) {
		// Without a screen the question cannot be asked, so the answer is no.
		if (GraphicsEnvironment.isHeadless()) {
			System.err.println(title + ": " + message);
			return false;
		}
		return JOptionPane.showConfirmDialog(getFrame(), String.valueOf(message), String.valueOf(title),
				JOptionPane.YES_NO_OPTION, type.getOptionType()) == JOptionPane.YES_OPTION;
	}

	/**
	 * Opens the context the program works in: the folder of the file or the folder given in the options,
	 * else the work folder of the settings. Null when there is none.
	 */
	public Context openContext(Map<String, String> options, Settings settings, SourceCatalog catalog) {
		this.settings = settings;
		this.options = options;
		Path root = Paths.get(settings.getWorkDir());
		// The first option value naming an existing path wins: a file gives its folder, e.g.
		// "/data/scan.e57" gives "/data".
		for (String value : options.values()) {
			if (value != null && !value.isEmpty() && Paths.get(value).toFile().exists()) {
				Path given = Paths.get(value).toAbsolutePath();
				root = given.toFile().isDirectory() ? given : given.getParent();
				break;
			}
		}
		// Settings and options are kept even when null is returned here.
		if (!root.toFile().isDirectory())
			return null;
		context = new Context(root.toAbsolutePath());
		// The context is also made current in AppContext2.
		AppContext2.getInstance().setCurrentContext(context);
		return context;
	}

	/** Starts the session on the opened context. */
	public ExitCode launch(Settings settings, Context context, Map<String, String> options) {
		this.settings = settings;
		this.context = context;
		this.options = options;
		Log.logger.info("session started on {}", context.getPath());
		return ExitCode.SUCCESS;
	}

	/** Shows the message cards in the panel (the list of the main frame's side bar). */
	public synchronized void setMessagePanel(javax.swing.JPanel panel) {
		// Synchronized with messages() so a controller is not made twice by two threads.
		messages = new MessageController(panel);
	}

	/** The controller of the message cards (over a panel of its own until a view shows them). */
	public synchronized MessageController messages() {
		if (messages == null) {
			// Made on first use over a detached panel, so callers never get null.
			messages = new MessageController(new javax.swing.JPanel());
		}
		return messages;
	}

	/** The settings the application was launched with; the user's settings before it is. */
	public Settings getSettings() {
		return settings != null ? settings : Settings.getInstance();
	}

	public boolean isWireframe() {
		return wireframe;
	}

	/** True in the creator mode (the project dialog shows its creator face then). */
	public Boolean advancedEnabled() {
		return isCreatorMode();
	}

	public boolean isCreatorMode() {
		// Only the option's presence counts; its value, even empty, is ignored.
		return options != null && options.containsKey(MainLauncher.MODE_OPTION);
	}

	/** True when the look and feel in use is one of the dark themes (Noire, HiFi, Graphite). */
	public boolean isDarkMode() {
		// With no look and feel set the name is "", so none of the dark themes match.
		String lookAndFeel = UIManager.getLookAndFeel() == null ? "" : UIManager.getLookAndFeel().getClass().getName();
		return lookAndFeel.equals(ThemeType.NOIRE.getClassName()) || lookAndFeel.equals(ThemeType.HIFI.getClassName())
				|| lookAndFeel.equals(ThemeType.GRAPHITE.getClassName());
	}

	/** Whether exports write the data sets of the containers (a preference; yes by default). */
	public boolean getPrimaryExportOption() {
		// Both export options default to true while the preference is unset.
		return preferences.getBoolean("export.datasets", true);
	}

	/** Whether exports write the layers below the containers (a preference; yes by default). */
	public boolean getSecondaryExportOption() {
		return preferences.getBoolean("export.layers", true);
	}

	/** Tells the registered listeners of the event: the type is the event's target, the map its data. */
	public void publish(EventType type, PropertyMap data) {
		for (Object item : getRegistered())
			if (item instanceof Listener)
				((Listener) item).onEvent(new Event(type, data));
	}

	public Preferences getPreferences() {
		return preferences;
	}

	private final Editor editor = new Editor();

	/** The editor that moves and turns the selection. */
	public Editor getEditor() {
		return editor;
	}

	/** The size points are drawn with, in pixels. */
	public float getPointSize() {
		// Always 1 pixel.
		return 1.0f;
	}

	public PropertyMap getProperties() {
		return properties;
	}

	public PropertyMap getResources() {
		// The same map as getProperties.
		return properties;
	}

	public JFrame getFrame() {
		return frame;
	}

	public JFrame mainFrame() {
		return frame;
	}

	public JFrame getMainWindow() {
		return frame;
	}

	public String getName() {
		return VersionInfo2.getTitle();
	}

	public String getVersion() {
		return VersionInfo2.getFullVersion();
	}

	public void setCoarseStepX(double step, boolean notify) {
		setStep("coarseStepX", step, notify);
	}

	public void setCoarseStepY(double step, boolean notify) {
		setStep("coarseStepY", step, notify);
	}

	public void setFineStepX(double step, boolean notify) {
		setStep("fineStepX", step, notify);
	}

	public void setFineStepY(double step, boolean notify) {
		setStep("fineStepY", step, notify);
	}

	private void setStep(String key, double step, boolean notify) {
		preferences.put(key, step);
		// With notify false several steps can be set and the listeners told once afterwards.
		if (notify)
			update(this);
	}

	// The scene manager of the calendar editors (Session.getManager()): a document is taken out (select),
	// transformed, and put back into the active layer (apply).
	private Layer activeLayer;
	private FileContext selected;

	public Layer getActive() {
		return activeLayer;
	}

	/** Takes the item out of its layer to be put back by {@code apply}: the layer it is in becomes the active one. */
	public void select(FileContext item) {
		selected = item;
		// Items other than containers take the layer of the current model.
		Container2 parent = item instanceof Container2 ? ((Container2) item).getParent() : null;
		if (parent == null)
			parent = App.getCurrentModel();
		// No parent and no current model leaves no active layer.
		activeLayer = parent != null ? parent.getLayer() : null;
		// The App selection is replaced by this item too.
		App.getInstance().select(item);
	}

	public void apply(Dataset dataset, Layer layer, Object options) {
		layer.getContainer().add(dataset);
		selected = null;
	}

	public void apply(Container2 container, Layer layer) {
		Layer.create(container, new PropertyMap(), this, container.getName(), 0, null, layer, false, true);
		selected = null;
	}

	/** Shows a document (or shape) in the views; at a point when one is given. */
	public void showInView(Object element, Point3D point, boolean replace, boolean lockFrameRate) {
		// Only FileContext elements are revealed; other elements are ignored.
		if (element instanceof FileContext)
			((FileContext) element).reveal();
	}

	/** Opens the editor of a dataset's items over the given dialog. */
	public void openDocument(Dataset dataset, java.awt.Window owner) {
		new ItemDialog(dataset, owner).setVisible(true);
	}

	/** Keeps a document open in the application: it joins the registered items. */
	public void openDocument(DocumentStatus document) {
		register(document);
	}

	/** A new progress display for a background job. */
	public ProgressPanel createProgress() {
		return new ProgressPanel();
	}

	/** Whether images of UHD width may be imported (setting uhdEnabled, off unless set). */
	public boolean isUhdEnabled() {
		return Settings.getInstance().isUhdEnabled();
	}

	// Two options of the options dialog, kept for the session.
	private boolean optionOne;
	private boolean optionTwo;

	public void setOptionOne(boolean optionOne) {
		this.optionOne = optionOne;
	}

	public void setOptionTwo(boolean optionTwo) {
		this.optionTwo = optionTwo;
	}

	/** Closes the open popup menus. */
	public void closePopups() {
		// Closes every open menu of the default menu selection manager, not just one.
		javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
	}
}
