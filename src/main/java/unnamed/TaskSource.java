package unnamed;

/** The session's store of task records: the root group of its tree. */
public class TaskSource {
	private final Group rootGroup = new Group();

	public Group getRootGroup() {
		return rootGroup;
	}
}
