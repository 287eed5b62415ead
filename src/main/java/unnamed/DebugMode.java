package unnamed;

/** Whether debugging help is on: the debug feature flag, or the debug option at start. */
public final class DebugMode {

	private DebugMode() {
	}

	public static boolean isEnabled() {
		// Either source alone turns it on, and both are read on every call.
		return FeatureFlags.DebugMode.isEnabled() || AppContext.debugEnabled;
	}
}
