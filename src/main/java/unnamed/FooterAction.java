package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows or hides the summary at the foot of the main frame.
 */
class FooterAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MainFrame3 frame;

	FooterAction(MainFrame3 frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each call flips the visibility, so the same action both shows and hides the summary.
		frame.summaryPanel.setVisible(!frame.summaryPanel.isVisible());
	}
}
