package unnamed;

import org.jdesktop.swingx.JXTreeTable;

/** The session's store of reminder records: the root group of its tree, and the table that shows them. */
public class ReminderSource {
	private final Group rootGroup = new Group();
	private JXTreeTable table;

	public Group getRootGroup() {
		return rootGroup;
	}

	public void setTable(JXTreeTable table) {
		this.table = table;
	}
}
