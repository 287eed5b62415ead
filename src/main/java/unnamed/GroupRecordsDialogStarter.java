package unnamed;

/** Starts the group records window on a new, empty group of a new session. */
class GroupRecordsDialogStarter implements Runnable {
	@Override
	public void run() {
		// Opens a Swing window, so run it on the event dispatch thread.
		Session session = new Session(null);
		new GroupRecordsDialog(session, new Entry(session, 1, null)).setVisible(true);
	}
}
