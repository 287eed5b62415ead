package unnamed;

/** The behaviour mode in force; null when the current behaviour applies. */
public final class ModeManager {
    private static Mode2 mode;

    private ModeManager() {
    }

    public static Mode2 getMode() {
        return mode;
    }
}
