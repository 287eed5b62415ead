package unnamed;

/** How the camera moves to an object. */
public enum CameraMode {
	/**
	 * These are the only two modes, so a switch over the mode must cover both.
	 */
	LOOKAT, NOP
}
