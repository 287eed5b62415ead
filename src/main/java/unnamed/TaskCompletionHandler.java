package unnamed;

/**
 * Hides the progress of the main frame when its task is done and shows the objects again.
 */
class TaskCompletionHandler implements Runnable {

	private final MainFrame3 frame;

	TaskCompletionHandler(MainFrame3 frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Touches Swing components, so it must run on the event dispatch thread.
		frame.progressPanel.setVisible(false);
		frame.refreshViews();
	}
}
