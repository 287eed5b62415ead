package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Confirms a {@link FileSelectionDialog} when an item of its tree is double-clicked. */
class TreeMouseAdapter extends MouseAdapter {

	private final FileSelectionDialog dialog;

	TreeMouseAdapter(FileSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		// Only an exact double click counts: a triple click has count 3 and is ignored.
		if (event.getClickCount() == 2 && dialog.hasInitialItem())
			dialog.confirm();
	}
}
