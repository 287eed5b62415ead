package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JFrame;

/**
 * The view of a controller: its main frame, the commands the frame forwards and the end of the
 * application.
 */
public class AppContext3 {

	private final Controller controller;
	private final Map<String, Runnable> actions = new ConcurrentHashMap<>();
	private MainFrame2 mainFrame;
	private boolean compactMode;
	private boolean extendedMode;
	private boolean editable = true;
	private Dataset dataset;
	private VisualQuality visualQuality = VisualQuality.NORMAL;

	public AppContext3(Controller controller) {
		this.controller = controller;
	}

	/** The view of the current controller. */
	public static AppContext3 getInstance() {
		Controller controller = Controller.getInstance();
		// Null while no controller exists.
		return controller == null ? null : controller.getAppContext();
	}

	/** Guard values for the frames; not null. */
	public static Counter[] getCounters() {
		// A new empty array on every call, so callers can loop over it without a null check.
		return new Counter[0];
	}

	public Controller getController() {
		return controller;
	}

	public Settings getSettings() {
		return controller.getSettings();
	}

	public Project getCurrentProject() {
		return AppContext2.getInstance().getCurrentProject();
	}

	public MainFrame2 getMainFrame() {
		return mainFrame;
	}

	public void setMainFrame(MainFrame2 frame) {
		this.mainFrame = frame;
	}

	public JFrame getFrame() {
		return mainFrame;
	}

	public Component getComponent() {
		return mainFrame;
	}

	/** Repaints the main frame (after the component changed). */
	public void refresh(Component changed) {
		// Does nothing until the main frame is set. The argument is not read; the whole frame is
		// laid out and repainted.
		if (mainFrame != null) {
			mainFrame.revalidate();
			mainFrame.repaint();
		}
	}

	/** Lays the main frame out again. */
	public void refreshLayout() {
		refresh(null);
	}

	/** Lets a command of the main frame run the given action. */
	public void putAction(String command, Runnable action) {
		actions.put(command, action);
	}

	/** Runs the action of a command the main frame forwards. */
	public void handleAction(String command) {
		// An unknown command is logged and ignored, not thrown.
		Runnable action = actions.get(command);
		if (action == null) {
			Log.logger.warn("no action for command {}", command);
			return;
		}
		action.run();
	}

	/** Closes the windows of the application and ends it. */
	public void shutdown() {
		// Order: the registered windows, then the main frame, then the launcher; System.exit does
		// not return, so nothing may follow it.
		for (Object item : controller.getRegistered()) {
			if (item instanceof Window)
				((Window) item).dispose();
		}
		if (mainFrame != null)
			mainFrame.dispose();
		MainLauncher.shutdown();
		// The exit status is the constant's ordinal, so reordering ExitCode changes the status the
		// process returns.
		System.exit(ExitCode.SUCCESS.ordinal());
	}

	/** Tells the frame of an event: the action put under the event's name runs. */
	public void fireEvent(EventType type, Object value) {
		// The value is not used. Actions are found by the constant's name, so renaming a constant
		// unbinds its action.
		handleAction(type.name());
	}

	public boolean isCompactMode() {
		return compactMode;
	}

	public boolean isExtendedMode() {
		return extendedMode;
	}

	public void setExtendedMode(boolean extendedMode) {
		this.extendedMode = extendedMode;
		refresh(null);
	}

	public void setCompactMode(boolean compactMode) {
		this.compactMode = compactMode;
		refresh(null);
	}

	public boolean isEditable() {
		return editable;
	}

	/** Whether the view buffers are docked in the main frame's station. */
	public boolean isDocked() {
		return Registry.getViewState();
	}

	public Dataset getDataset() {
		return dataset;
	}

	public VisualQuality getVisualQuality() {
		return visualQuality;
	}

	// What the settings windows (OptionsDialog, SettingsPanel, SettingsDialog2) read and write on the view.
	public int viewWidth;
	public int viewHeight;
	public int viewOffset;
	public int viewState;
	public int viewSmoothing;
	public int depth;
	public boolean depthEnabled;
	public int overrideValue;
	public boolean overrideEnabled;
	public float accuracy;
	/**
	 * Read from the stored icon size when the view is built; setScale does not store it back.
	 */
	private int scale = AppPaths.getIconSize();
	private boolean modeEnabled;
	private final Group rootGroup = new Group();

	/** The application context of this view (its controller). */
	public AppContext getContext() {
		return controller;
	}

	/** The icon size (16, 32 or 48). */
	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	/** Lays out and repaints the main frame after the look and feel changed. */
	public void refreshStyles() {
		refresh(mainFrame);
	}

	/** Lays out and repaints the main frame after the icon size changed. */
	public void refreshIcons() {
		refresh(mainFrame);
	}

	/** Lays out and repaints the main frame after the fonts changed. */
	public void refreshFonts() {
		refresh(mainFrame);
	}

	/** Reads the user's settings again. */
	public void reloadSettings() {
		getSettings().loadUserSettings();
	}

	/** The workspace of the view: the controller's session and the item tree. */
	public Workspace getWorkspace() {
		// A new workspace on each call, all sharing the same root group.
		return new Workspace(controller.getCurrentSession(), rootGroup);
	}

	public Component getMainWindow() {
		return mainFrame;
	}

	/** Turns the calibration/contour mode of the views on or off. */
	public void setModeEnabled(boolean enabled) {
		this.modeEnabled = enabled;
	}

	/** Lays the panels out again for the mode. */
	public void adjustPanels(boolean enabled) {
		refresh(mainFrame);
	}

	/** Runs the action put under the command and makes the id the data set's active command; false when there is none. */
	public boolean executeCommand(int id, String command) {
		// Without an action nothing runs and the data set is untouched. The id becomes active only
		// after the action returned normally, and only when a data set exists.
		Runnable action = actions.get(command);
		if (action == null)
			return false;
		action.run();
		if (dataset != null)
			dataset.setActiveCommand(id);
		return true;
	}
}
