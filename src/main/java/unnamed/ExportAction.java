/*
 * A Swing action, labelled with the given name, that runs its owner's exportSelection each time it
 * fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Starts the export of its owner window.
 */
public class ExportAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final Runnable export;

	public ExportAction(MainFrame3 owner, String name) {
		super(name);
		// The owner is captured here, and exportSelection is called on it at each action.
		this.export = owner::exportSelection;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		export.run();
	}
}
