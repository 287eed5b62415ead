package unnamed;

/** The session's store of data records: the root group of its tree. */
public class DataStore {
	/**
	 * There is one root group per store, made with it and never replaced.
	 */
	private final Group rootGroup = new Group();

	public Group getRootGroup() {
		return rootGroup;
	}
}
