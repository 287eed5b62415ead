package unnamed;

/**
 * Tells the user that the task of the main frame is done (in the summary).
 */
class CompletionNotifier implements Runnable {

	private final MainFrame3 frame;

	CompletionNotifier(MainFrame3 frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Refreshing the summary panel is what shows the user that the task has finished.
		frame.summaryPanel.refresh();
	}
}
