package unnamed;

import javax.swing.JPanel;

/** The position fields of the sequence editor; shown or hidden by its check box. */
class PositionPanel extends JPanel {
	private final SequenceEditDialog owner;

	PositionPanel(SequenceEditDialog owner) {
		// The owning dialog is kept for the panel's lifetime.
		this.owner = owner;
	}
}
