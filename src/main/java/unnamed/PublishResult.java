package unnamed;

/** The outcome of compiling a project for publishing. */
public enum PublishResult {
	/**
	 * Only these two outcomes exist; no constant stands for a failure.
	 */
	SUCCESS, SKIPPED
}
