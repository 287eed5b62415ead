/*
 * Assembles the main frame in one pass. It registers view actions, sets the controller's session
 * and docks three panels into a split station. It places the station and the zoomable overview in
 * a vertical split on the left of the tool bar's split pane, with the editor on the right, then
 * adds the tool row, the side bar and the menu bar. Each menu key is stored twice: as its item's
 * action command and as the key of its runnable in the view. The log window is created once and
 * then reused.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.apache.logging.log4j.core.layout.PatternLayout;

import bibliothek.gui.DockController;
import bibliothek.gui.dock.SplitDockStation;
import geometry.Transform;

/**
 * Builds the main frame of a view: the tool area at the top (the tool bar, the option buttons, the toggles,
 * the button and transform panels), the tool bar's split pane in the centre with the dock station and the
 * editor's zoomable overview beside the editor view, the side bar that lists the message cards, and the menu bar whose items send their command to
 * the frame. Each command is an action of the view that opens its window or runs its task.
 */
final class MainFrameBuilder {

	/** Where the split pane divides the docks from the view at first. */
	private static final int SPLITTER_POSITION = 320;

	private final AppContext3 view;
	private final MainFrame2 frame;
	private final Controller controller;
	/**
	 * Kept as a field because the items command opens its window on this panel's app context.
	 */
	private DockablePanel content;
	/**
	 * Null until the log command is first used; after that the same dialog is shown each time.
	 */
	private LogDialog logDialog;

	private MainFrameBuilder(AppContext3 view, MainFrame2 frame) {
		this.view = view;
		this.frame = frame;
		this.controller = view.getController();
	}

	static void build(AppContext3 view, MainFrame2 frame) {
		new MainFrameBuilder(view, frame).build();
	}

	private void build() {
		// Actions are keyed by the enum constant's name, the same string form the menu commands
		// use as keys.
		view.putAction(EventType.SET_ITEM_CREATE_MODE_CLASS.name(), view::refreshLayout);
		controller.setSession(new Session(controller));
		App.getCurrentDocument().ensureIndexed();

		DockController docking = new DockController();
		SplitDockStation station = new SplitDockStation();
		docking.add(station);
		// When focus moves between dockables, the one losing focus is deactivated and the one
		// gaining it is activated. An owner that is not a ClHelper, including null, fails
		// instanceof and is skipped.
		docking.addDockableFocusListener(event -> {
			if (event.getOldFocusOwner() instanceof ClHelper)
				((ClHelper) event.getOldFocusOwner()).onDeactivate();
			if (event.getNewFocusOwner() instanceof ClHelper)
				((ClHelper) event.getNewFocusOwner()).onActivate();
		});
		content = new DockablePanel(view, new bibliothek.util.Path("content"));
		FileDockPanel files = new FileDockPanel(view, new bibliothek.util.Path("files"), controller.getProperties());
		PovPanel pov = new PovPanel(controller, 0, frame.getTitle());
		// Each of the three dockables is dropped onto the station and added to the registry's
		// buffers, paired with that station.
		for (ClHelper dockable : List.of(content, files, pov)) {
			station.drop(dockable);
			Registry.getBuffers().add(new BufferWrapper(dockable, station));
		}

		ToolbarPanel toolbar = new ToolbarPanel(view, SPLITTER_POSITION);
		// Showing the point-of-view window applies the view state with TRUE and selects the tool
		// bar's dock toggle.
		view.putAction(EventType.SHOW_POV_WINDOW.name(), () -> {
			Registry.applyViewState(Boolean.TRUE);
			toolbar.setDockSelected(true);
		});
		EditorPanel editor = new EditorPanel(controller, LayoutMode.AUTOMATIC, view.isEditable());
		controller.registerEditor(editor);
		editor.setZoomablePanel(new ZoomablePanel(controller, App.getInstance().getProject(), editor));
		// The overview's root is the same editor it was built for.
		editor.getZoomablePanel().setRoot(editor);
		JSplitPane split = toolbar.getSplitPane();
		// The left side is itself split vertically, with the dock station above and the overview
		// below; the editor fills the right side.
		split.setLeftComponent(new JSplitPane(JSplitPane.VERTICAL_SPLIT, station.getComponent(), editor.getZoomablePanel()));
		split.setRightComponent(editor);

		JPanel tools = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tools.add(toolbar);
		// Uses the same splitter position as the tool bar, so both start from one value.
		tools.add(new OptionRadioPanel(view, SPLITTER_POSITION));
		ToggleOptionsPanel toggles = new ToggleOptionsPanel(controller);
		toggles.populateDevices(controller);
		tools.add(toggles);
		tools.add(new ButtonPanel(controller, tools));
		tools.add(new TransformPanel(controller, tools, TransformPanel.MODE_FIRST, TransformPanel.VALUE_ONE,
				TransformPanel.VALUE_TWO));

		SidebarPanel sidebar = new SidebarPanel();
		// The side bar's list panel becomes where the controller posts its messages.
		controller.setMessagePanel(sidebar.getListPanel());

		frame.setJMenuBar(createMenuBar());
		frame.getContentPane().add(tools, BorderLayout.NORTH);
		frame.getContentPane().add(split, BorderLayout.CENTER);
		frame.getContentPane().add(sidebar, BorderLayout.EAST);
		// The divider buttons are set up when the window opens, not while the frame is being
		// built.
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				toolbar.setupDividerButtons();
			}
		});
		// The starting size is 1280 by 800 pixels.
		frame.setSize(1280, 800);
	}

	private JMenuBar createMenuBar() {
		Settings settings = view.getSettings();
		JMenu fileMenu = new JMenu(Messages.get("menu.file"));
		addCommand(fileMenu, "menu.file.import", () -> ImportDialog.open(controller));
		addCommand(fileMenu, "menu.file.importFiles", () -> ImportDialog2.show(frame, controller, settings));
		addCommand(fileMenu, "menu.file.selectFiles", () -> new FileSelectionDialog(frame, controller, settings,
				MainFrame2.resources, null).initialize().showAndGet());
		addCommand(fileMenu, "menu.file.importScan", () -> {
			// With no file chosen, choose returns null and no dialog opens.
			Path image = choose("menu.file.importScan", JFileChooser.FILES_ONLY);
			if (image != null)
				new ScanImportDialog(frame, new Transform(), ImageType.POI, image.toString());
		});
		addCommand(fileMenu, "menu.file.importTracks", this::importTracks);
		addCommand(fileMenu, "menu.file.tileImage", this::tileImage);
		addCommand(fileMenu, "menu.file.paths", () -> new PathDialog(frame, settings,
				App.getInstance().getActiveContainer()).showAndGetResult());
		addCommand(fileMenu, "menu.file.publish",
				() -> new PublishDialog(frame, GameConfig.instance().getActiveProject()).showModal());

		JMenu windowMenu = new JMenu(Messages.get("menu.window"));
		addCommand(windowMenu, "menu.window.items", () -> MainWindow.open(content.getAppContext()));
		addCommand(windowMenu, "menu.window.inspection", () -> new MainFrame3(controller, controller.getProperties(),
				App.getInstance().getProject().getName(), controller.getProperties()).showWindow(true));
		addCommand(windowMenu, "menu.window.calendar", () -> CalendarStarter.calendar().setVisible(true));
		addCommand(windowMenu, "menu.window.recording", () -> new RecordingDialog(frame));
		addCommand(windowMenu, "menu.window.log", () -> {
			// The window is created and hooked to the log on first use only, so a second open does
			// not add another appender.
			if (logDialog == null) {
				logDialog = new LogDialog(frame);
				sendLogTo(logDialog);
			}
			logDialog.setVisible(true);
		});

		JMenu settingsMenu = new JMenu(Messages.get("menu.settings"));
		addCommand(settingsMenu, "menu.settings.options", () -> new OptionsDialog(frame, view).showDialog());
		addCommand(settingsMenu, "menu.settings.general", () -> new SettingsDialog(frame).setVisible(true));
		addCommand(settingsMenu, "menu.settings.view", () -> new SettingsDialog2(frame, view).setVisible(true));

		JMenuBar bar = new JMenuBar();
		bar.add(fileMenu);
		bar.add(windowMenu);
		bar.add(settingsMenu);
		return bar;
	}

	/** An item of the menu that sends its command to the frame, which runs the action put under it. */
	private void addCommand(JMenu menu, String command, Runnable action) {
		// The action is stored under the same key that becomes the item's action command. This key
		// is what links the item to its runnable when the frame receives the event.
		view.putAction(command, action);
		// The item's label is the text looked up for the command key.
		JMenuItem item = new JMenuItem(Messages.get(command));
		item.setActionCommand(command);
		item.addActionListener(frame);
		menu.add(item);
	}

	/** Sends each line of the program's log to the log window while it is open. */
	private static void sendLogTo(LogDialog dialog) {
		LoggerContext context = (LoggerContext) LogManager.getContext(false);
		// Named "window", with no filter and log4j's default pattern layout; true makes it ignore
		// exceptions.
		Appender appender = new AbstractAppender("window", null, PatternLayout.createDefaultLayout(), true, Property.EMPTY_ARRAY) {
			@Override
			public void append(LogEvent event) {
				// Each event is formatted on the logging thread and the text is handed to the
				// event thread. Lines logged while the dialog is hidden are dropped, not buffered.
				String line = getLayout().toSerializable(event).toString();
				if (dialog.isVisible())
					SwingUtilities.invokeLater(() -> dialog.appendText(line));
			}
		};
		appender.start();
		// Attaching the appender to the root logger's configuration lets events from every logger
		// reach it. updateLoggers then applies the changed configuration to the loggers already
		// created.
		context.getConfiguration().getRootLogger().addAppender(appender, null, null);
		context.updateLoggers();
	}

	private Path choose(String title, int selectionMode) {
		// The chooser gets the translated title, the frame as parent, the selection mode and an
		// empty filter list.
		return DirectoryChooser.choose(Messages.get(title), null, null, frame, selectionMode, List.of(), false);
	}

	/** Imports a chosen track file into the current project, off the event thread (the task reports its result). */
	private void importTracks() {
		Path file = choose("menu.file.importTracks", JFileChooser.FILES_ONLY);
		if (file == null)
			return;
		TrackImportTask task = new TrackImportTask(App.getInstance().getProject(), null);
		// The path must be set before execute, so the task reads the chosen file when it runs.
		task.setPath(file);
		new BackgroundTask(task::runTask, null).execute();
	}

	/** Cuts a chosen image into tiles in a chosen folder, behind a progress dialog. */
	private void tileImage() {
		Path image = choose("menu.file.tileImage", JFileChooser.FILES_ONLY);
		// The folder is asked for only after an image is chosen. Cancelling either chooser leaves
		// folder null and ends the command, so image is non-null from here on.
		Path folder = image == null ? null : choose("menu.file.tileImage", JFileChooser.DIRECTORIES_ONLY);
		if (folder == null)
			return;
		ResourceStrings source = new ResourceStrings();
		source.setId(0);
		source.setFileType(ImageType.POI);
		source.setFilePath(image.toString());
		source.setFileName(image.getFileName().toString());
		// removeExtension turns "map.png" into "map" for the output name.
		source.setOutputName(org.apache.commons.io.FilenameUtils.removeExtension(image.getFileName().toString()));
		ImageTiler tiler = new ImageTiler(source, folder);
		ProgressDialog2 dialog = new ProgressDialog2(frame, java.awt.Dialog.ModalityType.APPLICATION_MODAL,
				Messages.get("menu.file.tileImage"), true, false, null);
		// A one-element array lets the lambda refer to its own task, which it passes to
		// generateTiles.
		BackgroundTask[] task = new BackgroundTask[1];
		task[0] = new BackgroundTask(() -> {
			tiler.generateTiles(task[0]);
			// Once tiling returns, the dialog is closed on the event thread.
			SwingUtilities.invokeLater(dialog::dispose);
		}, null);
		dialog.runTask(task[0]);
	}
}
