package unnamed;

/** Stands for the mouse handling of a {@link SceneViewPanel} in the application's registry. */
class MouseHandlerPlaceholder {

	private final SceneViewPanel panel;

	/**
	 * Keeps the panel it was made for; getPanel hands back that same panel.
	 */
	MouseHandlerPlaceholder(SceneViewPanel panel) {
		this.panel = panel;
	}

	SceneViewPanel getPanel() {
		return panel;
	}
}
