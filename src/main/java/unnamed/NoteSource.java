package unnamed;

/** The session's store of note records: the root group of its tree. */
public class NoteSource {
	private final Group rootGroup = new Group();

	public Group getRootGroup() {
		return rootGroup;
	}
}
