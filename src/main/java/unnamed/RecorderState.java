package unnamed;

/** Where a recording stands. */
public enum RecorderState {
	/**
	 * Nothing in this enum fixes which state may follow which.
	 */
	READY, RECORDING, PAUSED, FINALIZING, REINITIALIZING
}
