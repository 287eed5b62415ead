/*
 * Shows the tool tip of the component that fired the action in an information box titled with the
 * action's name. The owner argument only becomes the dialog parent, and only when it is a
 * component and no parent is given.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Shows the help text of the button that was pressed (its tool tip) in a message box.
 */
public class HelpAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final Component parent;

	public HelpAction(Object owner) {
		this(owner, null, owner instanceof Component ? (Component) owner : null);
	}

	public HelpAction(Object owner, String name) {
		this(owner, name, owner instanceof Component ? (Component) owner : null);
	}

	public HelpAction(Object owner, String name, Component parent) {
		super(name);
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		String text = source instanceof JComponent ? ((JComponent) source).getToolTipText() : null;
		// Falls back to the event source as parent when none was given; a source that is not a
		// JComponent gives a box with no text.
		JOptionPane.showMessageDialog(parent != null ? parent : source instanceof Component ? (Component) source : null,
				text, (String) getValue(NAME), JOptionPane.INFORMATION_MESSAGE);
	}
}
