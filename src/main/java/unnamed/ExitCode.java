package unnamed;

/** How the launcher ends; the ordinal is the process exit code. */
public enum ExitCode {
	/**
	 * Order matters: moving a constant changes the exit code the process returns.
	 */
	SUCCESS,
	FAILED,
	USER_ABORT,
	LICENCE_REJECTED,
	NOTALLOAWED_BYADMIN,
	NO_PROJECT,
	PROJECT_SECURITY,
	DUPLICATE_PROJECT
}
