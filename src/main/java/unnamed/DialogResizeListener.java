package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Resizing an {@link ImportDialog} lays its table out again. */
class DialogResizeListener extends ComponentAdapter {

	private final ImportDialog dialog;

	DialogResizeListener(ImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentResized(ComponentEvent event) {
		// Revalidate, not just repaint, so the table's size is worked out again for the new
		// bounds.
		dialog.revalidate();
	}
}
