package unnamed;

/** How rotations are smoothed. */
public enum SmoothMode {
    SMOOTH, MANUAL
}
