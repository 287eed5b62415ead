package unnamed;

/** Makes the debugging support of the program. */
public final class Generator {

	public static final Generator instance = new Generator();

	private final DebugSupport debugSupport = new DebugSupport();

	private Generator() {
	}

	public DebugSupport getDebugSupport() {
		return debugSupport;
	}

	/** Switches the debugging help on: the debug flag and debug logging. */
	public static final class DebugSupport {

		/**
		 * Sets the debug flag and the debug log level; nothing here turns them off.
		 */
		public void enable() {
			FeatureFlags.DebugMode.setEnabled(true);
			AppContext.setLogLevel(Log.DEBUG_LEVEL);
		}
	}
}
