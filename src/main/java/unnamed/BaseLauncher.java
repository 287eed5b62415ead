package unnamed;

/** Starts the program: makes the controller for the arguments, runs it and ends with its exit code. */
public abstract class BaseLauncher {

	public static void start(BaseLauncher launcher, String[] args) {
		Controller controller = launcher.createLauncher(args);
		// The controller goes to run as its AppContext. handleExitCode gets whatever run returns,
		// null included.
		ExitCode code = launcher.run(controller, args);
		launcher.handleExitCode(code);
	}

	protected abstract Controller createLauncher(String[] args);

	protected abstract ExitCode run(AppContext launcher, String[] args);

	protected abstract void handleExitCode(ExitCode exitStatus);
}
