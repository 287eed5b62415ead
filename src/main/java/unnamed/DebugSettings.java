package unnamed;

/**
 * The debug view of the game configuration (shown in debug mode).
 */
public class DebugSettings {

	private final GameConfig config;

	public DebugSettings(GameConfig config) {
		this.config = config;
	}

	@Override
	public String toString() {
		// Read at each call, so a log line shows the flags of that moment.
		return "busy=" + config.isBusy() + ", publishing=" + config.isPublishing() + ", edit mode=" + config.isEditMode();
	}
}
