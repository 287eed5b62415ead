package unnamed;

/**
 * Sets the progress (percent) of the main frame's task.
 */
class ProgressUpdate implements Runnable {

	private final MainFrame3 frame;
	/**
	 * A percent, so 25 means a quarter done.
	 */
	private final int percent;

	ProgressUpdate(MainFrame3 frame, int percent) {
		this.frame = frame;
		this.percent = percent;
	}

	@Override
	public void run() {
		frame.progressPanel.setProgress(percent);
	}
}
