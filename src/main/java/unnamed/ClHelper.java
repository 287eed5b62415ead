package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JToolBar;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

/**
 * The base of the dockable panels (a DockingFrames dockable): its key, its document, a content panel
 * with a tool bar and a viewer, its actions and title. Subclasses set the hooks (paths, component,
 * tool bar, viewer).
 */
public abstract class ClHelper extends DefaultDockable {

	protected JToolBar toolBar;
	protected ViewerBuffer buffer;
	protected final PropertyMap kernel;
	protected File currentDir;
	protected final List<File> recentFiles = new ArrayList<>();

	private final Path key;
	/**
	 * Read once, when the panel is built. With no open document, the panel keeps a new one of its
	 * own.
	 */
	private final Document document = App.getCurrentDocument() == null ? new Document()
			: App.getCurrentDocument().getContent();
	private final JPanel contentPanel = new JPanel(new BorderLayout());

	public ClHelper(AppContext3 station, Path key) {
		this(station, key, new PropertyMap());
	}

	public ClHelper(AppContext app, Path key) {
		// The given application is not kept; only the key and a new property map are used.
		this((AppContext3) null, key, new PropertyMap());
	}

	public ClHelper(AppContext3 station, Path key, PropertyMap kernel) {
		this.key = key;
		this.kernel = kernel;
		// The key's text is also the factory ID.
		setFactoryID(key.toString());
	}

	/** Called when the panel becomes the active dockable; the base panel does nothing. */
	public void onActivate() {
	}

	/** Called when the panel stops being the active dockable; the base panel does nothing. */
	public void onDeactivate() {
	}

	/** The panel the dockable shows (subclasses give theirs). */
	public java.awt.Component getPanel() {
		return getContentPanel();
	}

	/** Sets up the dockable's view: its title and icon. */
	protected void initView() {
		initBase();
	}

	/** The application the dockable belongs to: the current controller. */
	public Controller getApp() {
		return Controller.getInstance();
	}

	/** The document the panel shows: the opened project's content, else one of its own. */
	public Document getAppContext() {
		return document;
	}

	/** Sets the title, and the icon when the panel has one. */
	protected void initBase() {
		setTitleText(getDisplayName());
		java.nio.file.Path icon = getIconPath();
		// With no icon path only the title is set; the icon is loaded at size 16.
		if (icon != null)
			setTitleIcon(IconLoader.load(null, icon.toString(), 16));
	}

	public String getDisplayName() {
		return key.toString();
	}

	protected DefaultDockActionSource createActionSource() {
		return new DefaultDockActionSource();
	}

	/** Adds the panel's own actions to its action source; the base panel has none. */
	protected void addActions(DefaultDockActionSource source) {
	}

	protected java.nio.file.Path getDefaultPath() {
		return Paths.get(key.toString());
	}

	protected java.nio.file.Path resolvePath() {
		return getDefaultPath();
	}

	protected java.nio.file.Path getIconPath() {
		return resolvePath();
	}

	public Component getContentComponent() {
		return contentPanel;
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	/** The directory the panel starts in: the last of its recent files', else the user's. */
	protected File getCurrentDir() {
		// Computed on first use and then kept, even if the recent files change later.
		if (currentDir == null)
			currentDir = recentFiles.isEmpty() ? new File(System.getProperty("user.home"))
					: recentFiles.get(recentFiles.size() - 1).getParentFile();
		return currentDir;
	}

	/** The files of the panel's default path that exist, in the order they were last changed. */
	protected List<File> findMostRecentlyUsedFiles() {
		recentFiles.clear();
		// listFiles gives null when the path is not a readable directory; the list then stays
		// empty.
		File[] files = resolvePath().toFile().listFiles(File::isFile);
		if (files != null) {
			// Oldest first, so the last element is the most recently modified file.
			java.util.Arrays.sort(files, java.util.Comparator.comparingLong(File::lastModified));
			recentFiles.addAll(java.util.Arrays.asList(files));
		}
		return recentFiles;
	}

	protected JToolBar createToolBar() {
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		return bar;
	}

	protected ViewerBuffer createViewer(PropertyMap map) {
		return new ViewerBuffer();
	}

	/** Lays out the tool bar and the viewer in the content panel, and the content panel in the dockable. */
	protected void layoutView() {
		// Clearing first lets the layout be redone without adding the parts twice. The tool bar
		// and buffer must be set before this is called.
		contentPanel.removeAll();
		contentPanel.add(toolBar, BorderLayout.NORTH, 0);
		// A viewer without a component leaves only the tool bar.
		if (buffer.getComponent() != null)
			contentPanel.add(buffer.getComponent(), BorderLayout.CENTER, 1);
		setLayout(new BorderLayout());
		add(contentPanel);
	}
}
