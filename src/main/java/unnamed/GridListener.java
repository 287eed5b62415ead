package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows or hides the grid of a 2-D editor view.
 */
class GridListener extends MouseAdapter {

	private final ViewToolbar toolbar;
	private final EditorPanel editor;

	GridListener(ViewToolbar toolbar, EditorPanel editor) {
		this.toolbar = toolbar;
		this.editor = editor;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Toggles on each click; the toolbar is updated after, so its buttons show the new state.
		editor.setGridVisible(!editor.isGridVisible());
		toolbar.updateButtons();
	}
}
