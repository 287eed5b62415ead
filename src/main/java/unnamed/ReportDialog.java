/*
 * Shows a read-only report text under a header label in a modal dialog, sized to a 20-row,
 * 60-column text area and centered on the owner.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A modal window with a header and a report text, with the help topic it belongs to.
 */
public class ReportDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private String helpId;

	public ReportDialog(String title, String header, String text, Component owner) {
		// A null owner gives the dialog no parent window; APPLICATION_MODAL blocks the
		// application's other windows while it is shown.
		super(owner == null ? null : SwingUtilities.getWindowAncestor(owner), title, ModalityType.APPLICATION_MODAL);
		JTextArea area = new JTextArea(text, 20, 60);
		area.setEditable(false);
		setLayout(new BorderLayout());
		add(new JLabel(header), BorderLayout.NORTH);
		add(new JScrollPane(area), BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(owner);
	}

	public void setHelpId(String helpId) {
		this.helpId = helpId;
		// The id is also stored as a client property of the root pane under "helpId", where other
		// components can read it.
		getRootPane().putClientProperty("helpId", helpId);
	}
}
