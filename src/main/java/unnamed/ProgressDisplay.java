package unnamed;

/**
 * Shows the progress panel of the main frame.
 */
class ProgressDisplay implements Runnable {

	private final MainFrame3 frame;

	ProgressDisplay(MainFrame3 frame) {
		this.frame = frame;
	}

	/**
	 * Changes a Swing component, so it belongs on the event thread.
	 */
	@Override
	public void run() {
		frame.progressPanel.setVisible(true);
	}
}
