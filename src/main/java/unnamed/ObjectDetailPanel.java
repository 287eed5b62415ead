package unnamed;

import javax.swing.JPanel;

/** The detail part of the step properties panel (material row); shown or hidden by its check box. */
class ObjectDetailPanel extends JPanel {
	private final ObjectPropertiesPanel owner;

	ObjectDetailPanel(ObjectPropertiesPanel owner) {
		// The properties panel this detail part belongs to.
		this.owner = owner;
	}
}
