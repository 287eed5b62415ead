package unnamed;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.Map;

import javax.swing.SwingUtilities;

/** The controller of a session with windows: a splash screen while it starts, then the main frame. */
public class GuiController extends Controller {

	/** True when the program can show windows. */
	public static boolean accepts(String[] args) {
		return !GraphicsEnvironment.isHeadless();
	}

	/**
	 * Opens the project the options name; else the user chooses or makes one in the project dialog
	 * (null when cancelled). A new project folder gets an empty project descriptor.
	 */
	@Override
	public Context openContext(Map<String, String> options, Settings settings, SourceCatalog catalog) {
		// Any option value naming an existing path opens through the base controller without the
		// dialog.
		for (String value : options.values()) {
			if (value != null && !value.isEmpty() && Paths.get(value).toFile().exists())
				return super.openContext(options, settings, catalog);
		}
		this.settings = settings;
		this.options = options;
		ProjectDialog dialog = new ProjectDialog(settings, catalog);
		// A cancelled dialog gives no context.
		if (!dialog.accepted)
			return null;
		Path root = catalog.findOrCreateEntry(settings, dialog.getProject()).getPath();
		if (root == null || !Files.isDirectory(root))
			return null;
		// A folder without a project descriptor gets an empty one committed before the context is
		// made.
		if (EntryFilter.of(root, false) == null)
			EntryFilter.of(root, true).commit();
		context = new Context(root.toAbsolutePath());
		AppContext2.getInstance().setCurrentContext(context);
		return context;
	}

	/** Shows the splash screen while the main frame is made, then the main frame. */
	@Override
	public ExitCode launch(Settings settings, Context context, Map<String, String> options) {
		EntryFilter project = AppContext2.getInstance().get(EntryFilter.class);
		// A one-element array, because the lambdas cannot assign a local and all three stages need
		// the splash.
		SplashFrame[] splash = new SplashFrame[1];
		try {
			// invokeAndWait runs each stage on the event thread and blocks until it ends, so the
			// splash is shown before the main frame is built.
			SwingUtilities.invokeAndWait(() -> {
				splash[0] = new SplashFrame(settings, VersionInfo2.getFullVersion(), project);
				addKeyHandler(splash[0]);
				splash[0].setVisible(true);
				splash[0].setStatus(context.getTitle());
				splash[0].setProgress(0.5);
			});
			SwingUtilities.invokeAndWait(() -> {
				MainFrame2 mainFrame = new MainFrame2(getAppContext(), VersionInfo2.getTitle() + " - " + context.getTitle());
				getAppContext().setMainFrame(mainFrame);
				MainFrameBuilder.build(getAppContext(), mainFrame);
				frame = mainFrame;
				splash[0].setProgress(1.0);
			});
			// The key handler is removed before the splash is disposed, and the main frame is
			// shown last.
			SwingUtilities.invokeAndWait(() -> {
				splash[0].dismiss();
				removeKeyHandler(splash[0]);
				splash[0].dispose();
				frame.setVisible(true);
			});
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the launch counts as aborted by the user.
			Thread.currentThread().interrupt();
			return ExitCode.USER_ABORT;
		} catch (InvocationTargetException e) {
			// The cause is logged, since the wrapper only says that the event-thread code threw.
			Log.logger.error(Log.stackTrace(e.getCause()));
			return ExitCode.FAILED;
		}
		// Runs only once the main frame is visible.
		return super.launch(settings, context, options);
	}

	@Override
	protected boolean takeOver(Map<String, String> newOptions) throws RemoteException {
		boolean taken = super.takeOver(newOptions);
		// Brought forward only when the options were taken and a frame already exists.
		if (taken && frame != null)
			SwingUtilities.invokeLater(() -> MainFrame2.keepOnTop(frame));
		return taken;
	}
}
