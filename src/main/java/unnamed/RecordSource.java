package unnamed;

import org.jdesktop.swingx.JXTreeTable;

/** A store of the session's records of one kind: the root group of its tree, and the table that shows them. */
public class RecordSource {
	/**
	 * A single root group serves the store for its whole life; it is never replaced.
	 */
	private final Group rootGroup = new Group();
	/**
	 * Stays null until a table is attached.
	 */
	private JXTreeTable table;

	public Group getRootGroup() {
		return rootGroup;
	}

	public void setTable(JXTreeTable table) {
		this.table = table;
	}
}
