package unnamed;

/** Refreshes a {@link SceneViewPanel} (scene and camera); run on the event thread once the view is set up. */
class ViewRefresher implements Runnable {

	private final SceneViewPanel panel;

	ViewRefresher(SceneViewPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		// This only delegates, so every refresh rule lives in refreshView.
		panel.refreshView();
	}
}
