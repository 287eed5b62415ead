package unnamed;

/** Behaviour modes kept for older projects. */
public enum Mode2 {
    LEGACY
}
