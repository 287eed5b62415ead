package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A panorama view: the node it shows, its view state with back/forward history, and its lock, sync and open
 * flags; tells its listeners about changes. The view created last is the current one.
 */
public class PovModel extends AbstractViewPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so each newly constructed view replaces any earlier one.
	 */
	private static PovModel instance;

	private final List<ViewListener> listeners = new ArrayList<>();
	private final Deque<ImageLayer> backHistory = new ArrayDeque<>();
	private final Deque<ImageLayer> forwardHistory = new ArrayDeque<>();
	private MouseInfo node;
	private ImageLayer viewState = ImageLayer.DEFAULT;
	private boolean readOnly;
	private boolean unlocked = true;
	private boolean autoSync;
	private boolean open;
	private boolean modified;

	public PovModel() {
		super(AppContext.current(), false, false, ViewMode.POV);
		instance = this;
	}

	/** The current view, or null when there is none. */
	public static PovModel getInstance() {
		return instance;
	}

	public void addListener(ViewListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ViewListener listener) {
		listeners.remove(listener);
	}

	private void fire(ViewEventType type) {
		ViewEvent event = new ViewEvent(type);
		// Listeners are copied first, so a listener may add or remove listeners while it is being
		// told.
		for (ViewListener listener : new ArrayList<>(listeners))
			listener.handleEvent(event);
	}

	public MouseInfo getNode() {
		return node;
	}

	public void setNode(MouseInfo node) {
		this.node = node;
		// Setting the node always marks the view modified, even when the node is the same.
		modified = true;
	}

	/** The view's label: its component name. */
	public String getLabel() {
		// An unnamed component gives an empty label, never null.
		return getName() != null ? getName() : "";
	}

	public ImageLayer getViewState() {
		return viewState;
	}

	/** Shows another view state; the old one goes to the back history. */
	public void setViewState(ImageLayer state) {
		// The same state object is no change: no history entry and no event.
		if (state == viewState)
			return;
		backHistory.push(viewState);
		// A new state clears the forward history, so forward only replays states left by goBack.
		forwardHistory.clear();
		viewState = state;
		modified = true;
		fire(ViewEventType.EVT_TYPE_HISTORY_CHANGE);
	}

	public void goBack() {
		if (backHistory.isEmpty())
			return;
		// Going back or forward changes no modified flag.
		forwardHistory.push(viewState);
		viewState = backHistory.pop();
		fire(ViewEventType.EVT_TYPE_HISTORY_CHANGE);
	}

	public void goForward() {
		if (forwardHistory.isEmpty())
			return;
		backHistory.push(viewState);
		viewState = forwardHistory.pop();
		fire(ViewEventType.EVT_TYPE_HISTORY_CHANGE);
	}

	/** The view states one can go back to, the nearest first. */
	public String[] getBackHistory() {
		// Both deques are used as stacks, so streaming gives the most recent state first.
		return backHistory.stream().map(ImageLayer::name).toArray(String[]::new);
	}

	/** The view states one can go forward to, the nearest first. */
	public String[] getForwardHistory() {
		return forwardHistory.stream().map(ImageLayer::name).toArray(String[]::new);
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
	}

	public boolean isAutoSync() {
		return autoSync;
	}

	public void setAutoSync(boolean autoSync) {
		this.autoSync = autoSync;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public boolean isModified() {
		return modified;
	}

	/** Picks the entry the view shows. */
	public void activateEntry() {
		fire(ViewEventType.EVT_TYPE_PICK);
	}

	public void closeView() {
		open = false;
		fire(ViewEventType.EVT_TYPE_CLOSE);
	}

	/** Takes the view state and flags from a saved view element. */
	public void readState(Element element, ImageHandle images) {
		if (element.hasAttribute("viewState"))
			viewState = ImageLayer.valueOf(element.getAttribute("viewState"));
		if (element.hasAttribute("unlocked"))
			unlocked = Boolean.parseBoolean(element.getAttribute("unlocked"));
		// autoSync and open are always overwritten, while viewState and unlocked keep their values
		// when their attributes are absent.
		autoSync = Boolean.parseBoolean(element.getAttribute("autoSync"));
		open = Boolean.parseBoolean(element.getAttribute("open"));
		// Reading a saved state drops both histories and clears the modified flag.
		backHistory.clear();
		forwardHistory.clear();
		modified = false;
	}
}
