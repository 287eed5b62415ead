package unnamed;

/** The notices tasks report to when no caller gives them one of their own. */
final class Notices {

	/** Logs what it is told. */
	static final Notice DEFAULT = new Notice();

	/**
	 * Holds only the shared DEFAULT; never made into instances.
	 */
	private Notices() {
	}
}
