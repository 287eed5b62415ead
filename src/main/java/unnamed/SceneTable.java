package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of the moves of the layer recorder: one row selected at a time. */
class SceneTable extends JTable {
	private final PositionEditorFrame owner;

	SceneTable(PositionEditorFrame owner, TableModel model) {
		super(model);
		this.owner = owner;
		// Only one move row can be selected at a time.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
