package unnamed;

/** Starts the record editor on a new record of a new session. */
class EditorLauncher implements Runnable {
	@Override
	public void run() {
		// Each run builds its own session and editor window.
		new RecordEditor(new Session(null), null).setVisible(true);
	}
}
